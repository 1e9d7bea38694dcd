package app.core;

import android.app.Activity;

import com.quanerix.cropvideotrim.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Single shared instance. Each getInstance call records its Activity, so an ad shows over the
 * latest caller and no earlier screen is kept.
 */
public class InterstitialAdManager {
    protected InterstitialAd interstitialAd;
    private static InterstitialAdManager instance;
    Activity activity;

    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null)
            instance = new InterstitialAdManager(activity);
        instance.activity = activity;
        return instance;
    }

    private InterstitialAdManager(Activity activity) {
        loadAd(activity);
    }

    /**
     * Replaces the stored activity, so showAd uses the one from the latest load or getInstance.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, activity.getString(R.string.interstitialAdUnitId), adRequest, new InterstitialLoadCallback(this, activity));
    }

    /**
     * Returns false while no ad is held.
     */
    public boolean showAd() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            return true;
        }
        return false;
    }


}
