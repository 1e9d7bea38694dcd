package com.quanerix.cropvideotrim;

import app.core.MediaHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.c_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.u_2;

import com.quanerix.cropvideotrim.ui.SplashActivity;

import java.util.Date;

import ads.AdConsentManager;

import t6.f_2;
import t6.l_2;

/**
 * Tracks the last started activity and shows the app open ad over it from the h callback. Users
 * with an active subscription are not tracked.
 */
public class AddMusicApp extends Application implements
        Application.ActivityLifecycleCallbacks, c_2
{
    private Activity currentActivity;
    public static String appOpenAdUnitId;
    AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        appOpenAdUnitId = getApplicationContext().getResources().getString(R.string.openAd);
        u_2.m().L().a(this);
        appOpenAdManager=new AppOpenAdManager();

        clearImageCaches();
    }

    @Override
    public void a(k_2 owner){ androidx.lifecycle.b_2.d(this, owner); }

    @Override
    public void b(k_2 owner){ androidx.lifecycle.b_2.a(this, owner); }

    @Override
    public void d(k_2 owner){ androidx.lifecycle.b_2.c(this, owner); }

    @Override
    public void e(k_2 owner){ androidx.lifecycle.b_2.f(this, owner); }

    @Override
    public void f(k_2 owner){ androidx.lifecycle.b_2.b(this, owner); }

    // Process lifecycle callback: shows the app open ad over the last remembered activity.
    @Override
    public void h(k_2 owner){
        androidx.lifecycle.b_2.e(this, owner);
        // Nothing is shown until a non-splash activity has started for a user without a
        // subscription, because until then currentActivity stays null.
        if (currentActivity != null){appOpenAdManager.showAdIfAvailable(currentActivity); }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState){}
    @Override
    public void onActivityStarted(final Activity activity){
        // Remember the activity that may host the app open ad.
        if(!MediaHelper.hasActiveSubscription(activity))
        {
            // The splash screen is never remembered. Activities started while an ad is on screen
            // are skipped. For a subscribed user the previous value is kept, not cleared.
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

    /**
     * Holds at most one loaded ad. isLoadingAd stops overlapping loads and isShowingAd stops a
     * second show.
     */
    private class AppOpenAdManager
    {
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private v6.a_2 appOpenAd = null;
        private final AdConsentManager adManagerHelper;
        private long loadTime = 0;

        public AppOpenAdManager()
        {
            adManagerHelper = AdConsentManager.getInstance(getApplicationContext());
        }

        private boolean isAdAvailable() { return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4); }

        private void loadAd(Context context)
        {
            // Returns early while a load is running or a fresh ad is cached, so at most one
            // request is in flight.
            if (isLoadingAd || isAdAvailable()) { return; }

            isLoadingAd = true;
            f_2 request = new f_2.a_2().c();
            v6.a_2.c(
                    context, appOpenAdUnitId, request, new v6.a_2.a_3()
                    {
                        @Override
                        public void b(v6.a_2 ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // The freshness check measures the ad's age from this time.
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void a(l_2 loadAdError) {
                            // On failure appOpenAd keeps its old value. The next showAd call that
                            // finds no ad starts a new load.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.c());

                        }
                    });
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // Each unit counts as 20 seconds.
            long numMilliSecondsPerHour = 20000;
            // With numHours 4 the limit is 4 × 20000 = 80000 ms, so an ad loaded more than 80
            // seconds ago counts as unavailable.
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
                // The listener is called even when no ad is shown, so callers never wait on an ad
                // that will not appear.
                onAdFinishedListener.onFinished();
                if(adManagerHelper.canRequestAds())
                {
                    if (currentActivity != null) {
                        // The load uses the remembered activity, not the one passed in.
                        loadAd(currentActivity);
                    }
                }
                return;
            }
            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.d(new t6.k_2()
            {
                @Override
                public void b() {
                    // An ad is used only once. It is dropped on dismiss and on show failure, then
                    // a new one is loaded if consent allows.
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
                public void c(t6.a_2 adError) {
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.c());
                    onAdFinishedListener.onFinished();

                    if(adManagerHelper.canRequestAds())
                    {
                        loadAd(activity);
                    }
                }

                @Override
                public void e() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before e(activity) so that a showAd call during the show returns early.
            isShowingAd = true;
            appOpenAd.e(activity);
        }
    }
    public interface OnAdFinishedListener { void onFinished(); }

    private void clearDiskCache() { com.bumptech.glide.b_2.d(this).b(); }

    public void clearImageCaches() {
        com.bumptech.glide.b_2.d(this).c();
        // clearDiskCache runs on its own thread so onCreate does not wait for it.
        new Thread(this::clearDiskCache).start();
    }
}
