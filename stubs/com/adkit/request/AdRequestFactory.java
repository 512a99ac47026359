// Stand-in for the ad kit's request helper (com.adkit; not served): a plain ad request.
package com.adkit.request;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public static AdRequest create(Context context) {
        return new AdRequest.Builder().build();
    }
}
