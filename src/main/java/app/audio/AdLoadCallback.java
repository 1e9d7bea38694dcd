/*
 * Receives the outcome of an interstitial ad load for its manager. On success it stores the ad in
 * the manager's interstitialAd field and attaches a FullScreenCallback that reaches the manager
 * and context through this object, so the ad can be cleared and reloaded after dismissal. On
 * failure it clears the field, which makes showAd take its fallback path.
 */
package app.audio;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdLoadCallback extends InterstitialAdLoadCallback {

  final InterstitialAdManager iAdManager;

  final Context context;

  AdLoadCallback(InterstitialAdManager iAdManager,Context context) {
      this.iAdManager = iAdManager;
      this.context = context;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    // Handle the error
    iAdManager.interstitialAd = null;
    String.format(
      "domain: %s, code: %d, message: %s",
      loadAdError.getDomain(),
      Integer.valueOf(loadAdError.getCode()),
      loadAdError.getMessage());
  }

  @Override
  public void onAdLoaded(InterstitialAd interstitial) {
    setLoadedAd(interstitial);
  }

  public void setLoadedAd(InterstitialAd interstitialAd) {
      iAdManager.interstitialAd = interstitialAd;
      iAdManager.interstitialAd.setFullScreenContentCallback(
        new FullScreenCallback(this));
  }
}
