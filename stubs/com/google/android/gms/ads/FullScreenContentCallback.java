// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a full-screen ad's show
// (the app overrides the ones it needs; the base ignores them).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
