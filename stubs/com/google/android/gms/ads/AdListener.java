// Stand-in for Google Mobile Ads' AdListener (not served here): the stand-ins load no ad, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
