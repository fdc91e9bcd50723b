/* Stand-in for the Play services API client. There are no Play services here: connect() leaves
 * the client unconnected and reports a failure without resolution to the failure listener. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleActivity;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public OnConnectionFailedListener connectionFailedListener;
        public int clientId;
        public LifecycleActivity lifecycleActivity;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final OnConnectionFailedListener failureListener;

    private GoogleApiClient(Builder builder) {
        failureListener = builder.connectionFailedListener;
    }

    public boolean isConnected() {
        return false;
    }

    public void connect() {
        if (failureListener != null) {
            // Reported during connect() itself, whereas Play services report connection results
            // later, on the main thread.
            failureListener.onConnectionFailed(new ConnectionResult(null));
        }
    }

    public void disconnect() {
    }
}
