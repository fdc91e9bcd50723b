/* Stand-in for the Play services precondition checks: checkState checks a state, checkArgument
 * an argument. */
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static void checkState(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void checkArgument(boolean argument, Object message) {
        if (!argument) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
