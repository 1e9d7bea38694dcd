package app.core;

import t6.k_2;

class InterstitialContentCallback extends k_2 {

    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        // Clearing before reloading stops showAd from reusing this ad while the next one loads.
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadAd(loadCallback.activity);
    }

    @Override
    public void c(t6.a_2 adError) {
        // Same clear-then-reload as above, so a failure also leads to a fresh load.
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadAd(loadCallback.activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
