package app.audio;

import android.util.Log;

import t6.k_2;

class FullScreenCallback extends k_2 {

  final AdLoadCallback adLoadCallback;

  FullScreenCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
  }

  /**
   * Requests the next ad with the context captured when the previous load began.
   */
  @Override
  public void b() {
    // Load the next ad
    adLoadCallback.iAdManager.loadAd(adLoadCallback.context);
  }

  /**
   * Dropping the stored ad makes showAd use its fallback path.
   */
  @Override
  public void c(t6.a_2 adError) {
    adLoadCallback.iAdManager.interstitialAd = null;
  }

  @Override
  public void e() {
    Log.d("TAG", "The ad was shown.");
  }
}
