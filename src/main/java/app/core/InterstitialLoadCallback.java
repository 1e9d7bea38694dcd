package app.core;

import android.app.Activity;

import t6.l_2;

class InterstitialLoadCallback extends e7.b_2 {
    final InterstitialAdManager adManager;
    final Activity activity;

    InterstitialLoadCallback(InterstitialAdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void a(l_2 loadAdError) {
        // A failed load leaves no ad, so showAd returns false until a later load succeeds.
        adManager.interstitialAd = null;
    }

    @Override
    public void b(Object interstitial) {
        setLoadedAd((e7.a_2) interstitial);
    }

    /**
     * Stores the ad and attaches the callback that clears it and starts the next load.
     */
    public void setLoadedAd(e7.a_2 interstitial) {
        adManager.interstitialAd = interstitial;
        interstitial.c(new InterstitialContentCallback(this));
    }
}
