// Stand-in for Google's Mobile Ads SDK interstitial, with no network: loading makes an ad ready
// at once, and showing it uses it up until the next load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    String adUnitId;
    boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        ready = true;
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded() {
        return ready;
    }

    /** Shows the ready ad. */
    public void show() {
        // Nothing is displayed, unlike the SDK's show, which opens a full-screen ad.
        ready = false;
    }
}
