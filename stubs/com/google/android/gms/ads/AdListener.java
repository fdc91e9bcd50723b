/* Stand-in for the Play services ads SDK: the ad events, under the names the app's code uses
 * (fq: the ad loaded, fs: the ad was closed). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void fq() {
    }

    public void fs() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
