// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the ad service is not rebuilt here, so
// loading asks nothing and showing plays nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
