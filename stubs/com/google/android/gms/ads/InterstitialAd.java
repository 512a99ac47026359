// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served): there is never an ad
// to give, so loadAd answers onAdFailedToLoad(ERROR_CODE_NO_FILL) a moment later, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    /**
     * This shows nothing, unlike the real full-screen ad.
     */
    public void show() {
    }
}
