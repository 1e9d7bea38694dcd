/*
 * Keeps one process-wide holder for a preloaded interstitial ad. The first getInstance call builds
 * it and starts a load unless the user has an active subscription, and the load callback then
 * fills interstitialAd. After dismissal the full-screen callback clears the ad and loads the next
 * one. showAd shows the stored ad, or with none stored and a network present, calls
 * HomeActivity.iad.showAd().
 */
package app.audio;

import app.core.MediaHelper;

import android.app.Activity;
import android.content.Context;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.HomeActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * A Singleton class to manage the loading and showing of interstitial ads.
 */
public class InterstitialAdManager {

  private static volatile InterstitialAdManager instance;
  InterstitialAd interstitialAd;

  /**
   * Later getInstance calls return the existing instance and ignore their context, so only the
   * first caller's subscription state decides this initial load.
   */
  private InterstitialAdManager(Context context) {

    if (!MediaHelper.hasActiveSubscription(context)) {
      loadAd(context);
    }
  }

  public static synchronized InterstitialAdManager getInstance(Context context) {
    if (instance == null) {
      instance = new InterstitialAdManager(context);
    }
    return instance;
  }

  final void loadAd(final Context context) {
    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(
        context,
            context.getResources().getString(R.string.interstitialAdUnitId),
        adRequest,
        new AdLoadCallback(this,context)
    );
  }

  public void showAd(Context context) {
    if (!MediaHelper.hasActiveSubscription(context)) {
      if (interstitialAd != null) {
        // The context must be an Activity, or this cast throws ClassCastException.
        interstitialAd.show((Activity) context);
      } else {
        if (MediaHelper.isNetworkAvailable(context)) {
          if (HomeActivity.iad != null) {
            HomeActivity.iad.showAd();
          }
        }
      }
    }
  }

}
