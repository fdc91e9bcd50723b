/* Stand-in for the Play services API client. There are no Play services here: connect() leaves
 * the client unconnected and reports a failure without resolution to the failure listener. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.request.u;

public final class GoogleApiClient {
    /** Connection callbacks: d when connected, bx when suspended. */
    public interface b {
        void d(Bundle connectionHint);

        void bx(int cause);
    }

    /** Connection failure listener. */
    public interface c_2 {
        void a(com.google.android.gms.common.a_2 result);
    }

    public static final class Builder {
        public c_2 Wa;
        public int VZ;
        public u VY;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final c_2 failureListener;

    private GoogleApiClient(Builder builder) {
        failureListener = builder.Wa;
    }

    public boolean isConnected() {
        return false;
    }

    public void connect() {
        if (failureListener != null) {
            failureListener.a(new com.google.android.gms.common.a_2(null));
        }
    }

    public void disconnect() {
    }
}
