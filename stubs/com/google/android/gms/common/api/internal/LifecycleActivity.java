/* Stand-in for the Play services wrapper of the activity that owns a GoogleApiClient. */
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public final class LifecycleActivity {
    public final Activity activity;

    public LifecycleActivity(Activity activity) {
        this.activity = activity;
    }
}
