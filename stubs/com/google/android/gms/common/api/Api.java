/* Stand-in for a Play services API that a GoogleApiClient can be asked for. */
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
