/*
 * Bundles an app-install native ad, a content native ad and a View in one holder. Each is set and
 * read independently, with no logic tying them together.
 */
package com.sellelix.baseapp.server;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.Serializable;

public class NativeAdsResult implements Serializable {
    /**
     * Nothing here enforces that only one of the two ad references is set, so callers must check
     * both for null.
     */
    private NativeAppInstallAd mNativeAppInstallAd;
    private NativeContentAd mNativeContentAd;
    private View mView;

    public NativeAppInstallAd getmNativeAppInstallAd() {
        return mNativeAppInstallAd;
    }

    public NativeContentAd getmNativeContentAd() {
        return mNativeContentAd;
    }

    public View getmView() {
        return mView;
    }

    public void setmNativeAppInstallAd(NativeAppInstallAd mNativeAppInstallAd) {
        this.mNativeAppInstallAd = mNativeAppInstallAd;
    }

    public void setmNativeContentAd(NativeContentAd mNativeContentAd) {
        this.mNativeContentAd = mNativeContentAd;
    }

    public void setmView(View mView) {
        this.mView = mView;
    }
}
