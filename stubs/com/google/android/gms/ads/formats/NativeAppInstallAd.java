// Stand-in for Google Mobile Ads' native app-install ad (play-services-ads is not served); only its type is used.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
}
