package app.core;

import android.app.Activity;

import com.quanerix.cropvideotrim.R;

import t6.f_2;

/**
 * Single shared instance. The Activity given on the first getInstance is kept, and later
 * getInstance arguments are ignored.
 */
public class InterstitialAdManager {
    protected e7.a_2 interstitialAd;
    private static InterstitialAdManager instance;
    Activity activity;

    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null)
            instance = new InterstitialAdManager(activity);
        return instance;
    }

    private InterstitialAdManager(Activity activity) {
        loadAd(activity);
    }

    /**
     * Replaces the stored activity, so showAd uses the one from the latest load.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        f_2 adRequest = new f_2.a_2().c();

        e7.a_2.b(activity, activity.getString(R.string.interstitialAdUnitId), adRequest, new InterstitialLoadCallback(this, activity));
    }

    /**
     * Returns false while no ad is held.
     */
    public boolean showAd() {
        if (interstitialAd != null) {
            interstitialAd.e(activity);
            return true;
        }
        return false;
    }


}
