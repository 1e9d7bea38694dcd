/*
 * Takes the result of an interstitial ad load and writes it into the manager's interstitialAd
 * field, which showAd checks. A failed load clears the field, so showAd returns false. A
 * successful load attaches a content callback that clears the field again and starts the next load
 * once the ad is dismissed or fails to show.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager adManager;
    final Activity activity;

    InterstitialLoadCallback(InterstitialAdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adManager.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitial) {
        setLoadedAd(interstitial);
    }

    public void setLoadedAd(InterstitialAd interstitial) {
        adManager.interstitialAd = interstitial;
        interstitial.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
