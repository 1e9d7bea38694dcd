/*
 * Hosts one fragment, chosen by the intent's action, which holds a fragment class name. The intent
 * extras become that fragment's arguments through showFragment. onPrepareOptionsMenu sets the
 * action bar title, menu and drawer lock for each action. onActivityResult sends successful
 * results to MainFrag or HomeFrag, found by their class-name tags, according to the request code.
 * A banner AdView in adContainerView is created only when there is no active subscription. It is
 * shown only when the caller asks for it and the network is available.
 */
package com.quanerix.cropvideotrim.ui;

import app.core.AppUtils;
import app.core.MediaHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.quanerix.cropvideotrim.R;
import com.google.android.gms.ads.AdView;

import base.NavigationActivity;

public class SubActivity extends NavigationActivity {
    /**
     * The intent's action, compared against fragment class names. onPrepareOptionsMenu calls
     * equals on it, so the launching intent must carry an action.
     */
    private String action;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AdView adView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds toolbar and adContainerView from the decor view. The binding object is not kept,
        // so it is never unbound.
        new SubActivity_ViewBinding(this, getWindow().getDecorView());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar starts hidden. onPrepareOptionsMenu shows it only for the web fragments.
        getSupportActionBar().hide();

        action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();

        // The ad is loaded first. The visibility call then hides the container when the user is
        // subscribed or offline.
        loadAdView();
        updateAdVisibility(true);
        showFragment(action, null, extras);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // For crop and trim actions only the menu is turned on here. VideoTrimFrag shows the bar
        // and sets its own title in onCreateView.
        if (action.equals(CropVideoFrag.class.getName()) || action.equals(VideoTrimFrag.class.getName())) {
            setMenuVisible(true);
        } else if (action.equals(WebviewFrag1.class.getName())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setTitle(getString(R.string.games));
            setMenuVisible(false);
        } else if (action.equals(WebviewFrag.class.getName())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setTitle(getString(R.string.tutorial));
            setMenuVisible(false);

        } else if (action.equals(CropVideoFrag.class.getName())) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setTitle(getString(R.string.cropVideo));
            setMenuVisible(true);
            setDrawerLocked(false);
        } else if (action.equals(VideoTrimFrag.class.getName())) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            getSupportActionBar().setTitle(getString(R.string.trimCut));
            setMenuVisible(true);
            setDrawerLocked(false);
        } else if (action.equals(MainFrag.class.getName())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().hide();
            getSupportActionBar().setTitle(getString(R.string.app_name));
            setDrawerLocked(true);
            setMenuVisible(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainFrag is looked up by its class-name tag and is null when that fragment is not
        // attached.
        MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());

        // Results other than RESULT_OK are ignored completely, including for request 1923.
        if (resultCode == RESULT_OK)
            try {
                // Request 1923 is passed to MainFrag and then still goes through the switch. No
                // case matches it there, so nothing more happens.
                if (requestCode == 1923 && mainFrag != null && mainFrag.isAdded()) {
                    mainFrag.onActivityResult(requestCode, resultCode, data);
                }

                switch (requestCode) {


                    // Audio pick: the path comes from the returned URI. Volume defaults to 1 and
                    // loop to true when the extras are missing. If MainFrag is absent, the call
                    // throws, and the catch below shows the problem toast.
                    case 301:

                        if (data == null || data.getData() == null) return;
                        String audioFile = data.getData().getPath();
                        float volume = data.getFloatExtra("volume", 1);
                        boolean loop = data.getBooleanExtra("loop", true);

                        if (audioFile != null)
                            mainFrag.onMusicSelected(audioFile, volume, loop);
                        break;

                    // Codes 201 and 204 go to HomeFrag, but only while it is attached.
                    case 201:
                    case 204:
                        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
                        if (homeFrag != null && homeFrag.isAdded()) homeFrag.onActivityResult(requestCode, resultCode, data);
                        break;

                    // Code 302 takes the video path from the data URI. Code 303 below takes it
                    // from the "path" extra, and the two pass different flags to loadVideo.
                    case 302:

                        if (data == null || data.getData() == null) return;
                        String videoFile = data.getData().getPath();

                        if (videoFile != null) {
                            mainFrag.loadVideo(videoFile, false, true);
                        }
                        break;


                    case 303:
                        if (data == null || !data.hasExtra("path")) {
                            return;
                        }
                        String path = data.getStringExtra("path");

                        if (path != null) {
                                mainFrag.loadVideo(path, true, true);
                        }
                        break;
                }


            } catch (Exception e) {
                // Any failure in the routing logs the stack trace and shows a toast. runOnUiThread
                // runs the toast at once when called on the UI thread, as it is here.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SubActivity.this, getResources().getString(R.string.txt_problem), Toast.LENGTH_SHORT).show();
                    }
                });
            }
    }

    /**
     * Any existing ad is cleared first. The old AdView is destroyed so two banners never share the
     * container. A new one is created only without an active subscription.
     */
    private void loadAdView() {

        if (adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        }

        if (!MediaHelper.hasActiveSubscription(SubActivity.this)) {
            // Create an ad.
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adUnitId));
            adContainerView.addView(adView);

            AppUtils.getInstance().loadAd(SubActivity.this, adView);
        }
    }

    /**
     * The container is hidden if the user is subscribed, visibility is false, or the network is
     * down. When it is shown but empty, an ad is loaded into it.
     */
    public void updateAdVisibility(boolean adVisibility) {

        if (MediaHelper.hasActiveSubscription(SubActivity.this) || !adVisibility || !AppUtils.getInstance().isNetworkAvailable(SubActivity.this)) {
            adContainerView.setVisibility(View.GONE);
        } else {
            adContainerView.setVisibility(View.VISIBLE);
            if (adContainerView.getChildCount() == 0) loadAdView();
        }

    }

    @Override
    protected void onDestroy() {
        // The banner's AdView is released with the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
