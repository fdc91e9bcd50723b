/* Stand-in for the Play services connection result: VD is the resolution, je() tells if there is
 * one. */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class a_2 {
    public final PendingIntent VD;

    public a_2(PendingIntent resolution) {
        VD = resolution;
    }

    public boolean je() {
        return VD != null;
    }
}
