// Stand-in for Google Mobile Ads' InterstitialAd: load(...) delivers an ad whose show(activity) reports
// shown and dismissed (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        FullScreenAd.load(context, adUnitId, adRequest, new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        showOver(activity, null);
    }
}
