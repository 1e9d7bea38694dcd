package app.audio;

import android.content.Context;

import e7.b_2;

import t6.l_2;

class AdLoadCallback extends b_2 {

  final InterstitialAdManager iAdManager;

  final Context context;

  AdLoadCallback(InterstitialAdManager iAdManager,Context context) {
      this.iAdManager = iAdManager;
      this.context = context;
  }

  /**
   * Clears the stored ad so showAd takes its fallback path until a later load stores one again.
   */
  @Override
  public void a(l_2 loadAdError) {
    // Handle the error
    iAdManager.interstitialAd = null;
    String.format(
      "domain: %s, code: %d, message: %s",
      loadAdError.b(),
      Integer.valueOf(loadAdError.a()),
      loadAdError.c());
  }

  @Override
  public void b(Object interstitial) {
    setLoadedAd((e7.a_2) interstitial);
  }

  /**
   * Stores the ad and attaches a FullScreenCallback so its events can request the next ad through
   * this same manager and context.
   */
  public void setLoadedAd(e7.a_2 interstitialAd) {
      iAdManager.interstitialAd = interstitialAd;
      iAdManager.interstitialAd.c(
        new FullScreenCallback(this));
  }
}
