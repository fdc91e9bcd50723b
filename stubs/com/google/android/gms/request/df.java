/* Stand-in for the Play services measurement entry point: Q(context).anP is the analytics
 * instance of the process. */
package com.google.android.gms.request;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class df {
    private static df instance;

    public final FirebaseAnalytics anP = new FirebaseAnalytics();

    public static synchronized df Q(Context context) {
        if (instance == null) {
            instance = new df();
        }
        return instance;
    }
}
