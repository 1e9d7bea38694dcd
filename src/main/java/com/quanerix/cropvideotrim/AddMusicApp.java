/*
 * Sets up app open ads for the whole process and clears Glide's image caches at each start.
 * Activity callbacks record the last started activity other than SplashActivity. They skip users
 * with an active subscription and any activity started while an ad is on screen. The process
 * onStart event then asks the inner AppOpenAdManager to show its cached ad over that activity.
 * When no fresh ad is cached, that request only starts a load (if consent allows requests), so the
 * ad appears at a later foreground event. After an ad is dismissed or fails to show, the manager
 * drops it and loads a replacement.
 */
package com.quanerix.cropvideotrim;

import app.core.MediaHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.quanerix.cropvideotrim.ui.SplashActivity;

import java.util.Date;

import ads.AdConsentManager;


/**
 * Tracks the last started activity and shows the app open ad over it from the onStart callback. Users
 * with an active subscription are not tracked.
 */
public class AddMusicApp extends Application implements
        Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver
{
    /**
     * Stays null until a qualifying activity starts, and only onActivityStarted writes it. For
     * subscribers onStart therefore neither shows nor loads an ad.
     */
    private Activity currentActivity;
    /**
     * Read by loadAd; it is filled in onCreate before any activity can start, and the first load
     * can only happen after one starts.
     */
    public static String appOpenAdUnitId;
    AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        appOpenAdUnitId = getApplicationContext().getResources().getString(R.string.openAd);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager=new AppOpenAdManager();

        // The memory cache is cleared here on the main thread and the disk cache on a new thread,
        // as Glide requires for each.
        clearImageCaches();
    }

    // Process lifecycle callback: shows the app open ad over the last remembered activity.
    @Override
    public void onStart(LifecycleOwner owner){
        if (currentActivity != null){appOpenAdManager.showAdIfAvailable(currentActivity); }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState){}
    @Override
    public void onActivityStarted(final Activity activity){
        // Remember the activity that may host the app open ad.
        if(!MediaHelper.hasActiveSubscription(activity))
        {
            // Activities started while isShowingAd is true are not recorded, so currentActivity
            // keeps pointing at an app screen rather than whatever hosts the ad.
            if(activity instanceof SplashActivity){ } else { if(!appOpenAdManager.isShowingAd){currentActivity = activity; } }
        }
    }
    @Override
    public void onActivityResumed(Activity activity){}
    @Override
    public void onActivityPaused(Activity activity){}
    @Override
    public void onActivityStopped(Activity activity){}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}

    private class AppOpenAdManager
    {
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private AppOpenAd appOpenAd = null;
        private final AdConsentManager adManagerHelper;
        /**
         * Wall-clock milliseconds of the last successful load; 0 until then.
         */
        private long loadTime = 0;

        public AppOpenAdManager()
        {
            adManagerHelper = AdConsentManager.getInstance(getApplicationContext());
        }

        /**
         * Worked example: an ad loaded 60000 ms ago gives 60000 < 4 × 20000 = 80000, so it is
         * available. At 90000 ms it is not, and the next loadAd replaces it.
         */
        private boolean isAdAvailable() { return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4); }

        private void loadAd(Context context)
        {
            // Guards against parallel requests and against replacing a still-fresh ad; a stale
            // cached ad does not block loading.
            if (isLoadingAd || isAdAvailable()) { return; }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, appOpenAdUnitId, request, new AppOpenAd.AppOpenAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // appOpenAd is left as it was, so isAdAvailable stays false and the
                            // next showAd call retries the load.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());

                        }
                    });
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // Each unit counts as 20 seconds.
            long numMilliSecondsPerHour = 20000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private void showAdIfAvailable(final Activity activity) { showAd(activity, () -> {}); }

        private void showAd(Activity activity, OnAdFinishedListener onAdFinishedListener)
        {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener runs at once when nothing is shown, so a caller never waits on a
                // missing ad.
                onAdFinishedListener.onFinished();
                if(adManagerHelper.canRequestAds())
                {
                    // Loads with currentActivity, not the activity argument, and skips loading
                    // while none is recorded.
                    if (currentActivity != null) {
                        loadAd(currentActivity);
                    }
                }
                return;
            }
            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The shown ad is dropped so the next showAd cannot present the same instance
                    // again; a fresh one is requested below.
                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    onAdFinishedListener.onFinished();

                    if(adManagerHelper.canRequestAds())
                    {
                        loadAd(activity);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    onAdFinishedListener.onFinished();

                    if(adManagerHelper.canRequestAds())
                    {
                        loadAd(activity);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show(activity) so that a showAd call during the show returns early.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
    /**
     * Called once the ad flow ends: right away when no ad can be shown, or after dismissal or a
     * failed show.
     */
    public interface OnAdFinishedListener { void onFinished(); }

    private void clearDiskCache() { Glide.get(this).clearDiskCache(); }

    public void clearImageCaches() {
        Glide.get(this).clearMemory();
        new Thread(this::clearDiskCache).start();
    }
}
