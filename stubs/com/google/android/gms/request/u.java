/* Stand-in for the Play services wrapper of the activity that owns a GoogleApiClient. */
package com.google.android.gms.request;

import android.app.Activity;

public final class u {
    public final Activity activity;

    public u(Activity activity) {
        this.activity = activity;
    }
}
