// Stand-in for Google Mobile Ads' AppOpenAd: load(...) delivers an ad whose show(activity) reports shown
// and dismissed (see FullScreenAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        FullScreenAd.load(context, adUnitId, adRequest, new AppOpenAd(), loadCallback);
    }

    public void show(Activity activity) {
        showOver(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
