// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants; the app reads nothing of it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
