/* Stand-in for the Play services precondition checks: a checks a state, b an argument. */
package com.google.android.gms.common.internal;

public final class c {
    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void b(boolean argument, Object message) {
        if (!argument) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
