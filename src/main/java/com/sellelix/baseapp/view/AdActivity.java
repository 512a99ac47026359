/*
 * Shows a full-screen interstitial ad over the splash layout, then closes itself. Entry and exit
 * animations are suppressed, and the ad starts loading in onCreate. Every listener outcome ends in
 * finish: loaded, failed, closed, or the user leaving the app.
 */
package com.sellelix.baseapp.view;

import android.os.Bundle;

import com.adkit.request.AdRequestFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseActivity;

public class AdActivity extends BaseActivity {
    private InterstitialAd interstitialAd;

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the activity appear and disappear with no visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_splash);
        loadAd();
    }

    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.getValue(this, "ad_full_key"));
        interstitialAd.loadAd(AdRequestFactory.create(this));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The activity finishes right after show(), leaving only the ad's own screen on
                // top.
                interstitialAd.show();
                AdActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load simply closes the activity, so the caller continues as if no ad
                // existed.
                AdActivity.this.finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // By the time the ad closes, onAdLoaded has normally already finished this
                // activity. The repeated call is wrapped so that any exception is ignored.
                try {
                    AdActivity.this.finish();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                try {
                    AdActivity.this.finish();
                } catch (Exception ignore) {
                }
            }
        });
    }
}
