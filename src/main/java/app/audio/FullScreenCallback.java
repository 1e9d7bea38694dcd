package app.audio;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback {

  final AdLoadCallback adLoadCallback;

  FullScreenCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
  }

  /**
   * Requests the next ad with the context captured when the previous load began.
   */
  @Override
  public void onAdDismissedFullScreenContent() {
    // The shown ad is used up: dropping it makes showAd take its fallback path until the next
    // load stores one.
    adLoadCallback.iAdManager.interstitialAd = null;
    // Load the next ad
    adLoadCallback.iAdManager.loadAd(adLoadCallback.context);
  }

  /**
   * Dropping the stored ad makes showAd use its fallback path.
   */
  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    adLoadCallback.iAdManager.interstitialAd = null;
  }

  @Override
  public void onAdShowedFullScreenContent() {
    Log.d("TAG", "The ad was shown.");
  }
}
