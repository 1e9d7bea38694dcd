// Stand-in for the shared part of Google Mobile Ads' full-screen ads (interstitial, rewarded, app open):
// a load succeeds when the request can go out (ad unit id given, network connected) and delivers the ad
// on the main thread; a show reports shown, impression and dismissed, and fails if the ad was shown before.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class FullScreenAd {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd() {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Delivers the ad made by the caller, or the error that stops the request, on the main thread. */
    protected static <T extends FullScreenAd> void load(Context context, String adUnitId, AdRequest request,
                                                        T ad, AdLoadCallback<T> callback) {
        final LoadAdError error;
        if (adUnitId == null || adUnitId.isEmpty() || request == null) {
            error = new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id or request.", DOMAIN);
        } else if (!isConnected(context)) {
            error = new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error: no connection.", DOMAIN);
        } else {
            error = null;
        }
        MAIN.post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the ad over the activity: shown, impression, the ad's own step (the reward), dismissed. */
    protected void showOver(Activity activity, Runnable whileShown) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null || activity.isFinishing()) {
            final AdError error = new AdError(shown ? 1 : 3,
                    shown ? "The ad has already been shown." : "The activity cannot show the ad.", DOMAIN);
            MAIN.post(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
            });
            return;
        }
        shown = true;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (whileShown != null) whileShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
