/* Stand-in for the Play services ads SDK: there is no ad server here, so a load ends, on the main
 * thread, in onAdFailedToLoad, unless a test's own call sets filled: then the ad loads
 * (onAdLoaded), and show() reports it closed (onAdClosed) at once. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    /** For tests only: an ad server that answers with an ad. */
    public static boolean filled;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }

    private void post(Runnable event) {
        // Without a listener nothing is even scheduled, so isLoaded() stays false. The SDK loads
        // the ad with or without a listener.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
