/*
 * Robolectric tests for WebviewFrag hosted in SubActivity, opened by an action naming the fragment
 * class plus arguments from WebviewFrag.newArguments. They check that the URL loads when a network
 * is active, and that the no-internet message replaces it when none is. They also check that the
 * drawer's tutorial entry in HomeActivity launches the same screen with the tutorial URL and
 * title.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewFragTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final String URL = "https://example.org/page";

    /**
     * Builds through resume and drains the main looper so the fragment has acted before any
     * assertion.
     */
    private SubActivity start(Intent intent) {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent webview(String url) {
        return new Intent(context, SubActivity.class).setAction(WebviewFrag.class.getName())
                .putExtras(WebviewFrag.newArguments(url, true));
    }

    @Test
    public void onlineLoadsItsUrl() {
        SubActivity activity = start(webview(URL));
        assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoInternet).getVisibility());
    }

    @Test
    public void offlineShowsNoInternet() {
        // Clearing the active network before start makes the fragment take its offline branch: the
        // message shows and nothing loads.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubActivity activity = start(webview(URL));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoInternet).getVisibility());
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void drawerTutorialOpensWebviewWithItsUrl() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the drawer menu first, then triggers the tutorial item the way a tap would.
        home.findViewById(R.id.homeMenu).performClick();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navTutorial, 0);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewFrag.class.getName(), next.getAction());
        // Launches the captured intent unchanged, so the check covers the extras HomeActivity put
        // on it.
        SubActivity page = start(next);
        assertEquals(context.getString(R.string.tutorial_url), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(context.getString(R.string.tutorial), page.getSupportActionBar().getTitle().toString());
    }
}
