// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: told of the loaded InterstitialAd or the error.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
