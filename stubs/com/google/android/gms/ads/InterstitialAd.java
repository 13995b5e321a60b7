// Stand-in for Google Mobile Ads' InterstitialAd (no ad server here): a request with a unit id set
// loads at once; show() consumes the loaded ad and reports it closed to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;
    public AdListener adListener;
    public boolean loaded;
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shownCount++;
        if (adListener != null) {
            // Reported closed at once, while the real ad calls onAdClosed only after the user
            // dismisses the full-screen ad.
            adListener.onAdClosed();
        }
    }
}
