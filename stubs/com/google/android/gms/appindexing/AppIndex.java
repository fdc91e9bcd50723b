/* Stand-in for Play services App Indexing (no indexing service here): view actions are written to
 * the log; a starts one, b ends it. */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("appindexing");

    public static final class AppIndexApi {
        public static void a(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action);
        }

        public static void b(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action);
        }
    }
}
