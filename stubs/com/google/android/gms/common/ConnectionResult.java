/* Stand-in for the Play services connection result: getResolution() is the resolution,
 * hasResolution() tells if there is one. */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    private final PendingIntent resolution;

    /**
     * Holds no error code, unlike the Play services class.
     */
    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
