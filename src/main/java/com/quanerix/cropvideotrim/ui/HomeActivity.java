package com.quanerix.cropvideotrim.ui;

import android.os.Bundle;

import ads.MoreAppsAd;

import app.core.InterstitialAdManager;
import app.core.MediaHelper;

/**
 * The home screen: SubActivity showing HomeFrag when started without an action. It keeps the
 * interstitial and the "more apps" ad that other screens show.
 */
public class HomeActivity extends SubActivity {
    public static InterstitialAdManager iad;
    public static MoreAppsAd moreAppsAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getAction() == null) getIntent().setAction(HomeFrag.class.getName());
        super.onCreate(savedInstanceState);

        if (!MediaHelper.hasActiveSubscription(this)) {
            iad = InterstitialAdManager.getInstance(this);
            if (moreAppsAd == null) moreAppsAd = new MoreAppsAd(this);
            moreAppsAd.load();
        }
    }

    public void setAdVisible(boolean visible) {
        updateAdVisibility(visible);
    }
}
