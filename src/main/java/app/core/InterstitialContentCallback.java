package app.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {

    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing before reloading stops showAd from reusing this ad while the next one loads. The
        // next load keeps the manager's current activity, not the one this ad was loaded with.
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadAd(loadCallback.adManager.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Same clear-then-reload as above, so a failure also leads to a fresh load.
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadAd(loadCallback.adManager.activity);
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
