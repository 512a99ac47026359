// Stand-in for Google Mobile Ads' native content ad (play-services-ads is not served); only its type is used.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
}
