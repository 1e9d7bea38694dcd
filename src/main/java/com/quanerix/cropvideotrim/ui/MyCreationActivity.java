/*
 * Shows three ViewPager2 pages, each paired with one of the tab labels tvVideo, tvAudio and tvGif,
 * plus a banner ad for users without an active subscription. Tab clicks and page swipes both end
 * in highlightTab, which greys the label of the current page. Back presses, from the system or the
 * ivBack icon, first go to the current page's fragment through navigateBack. initViews must run
 * after setContentView, because every lookup and the ad depend on that layout.
 */
package com.quanerix.cropvideotrim.ui;

import app.core.MediaHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quanerix.cropvideotrim.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import ui.adapter.FolderPagerAdapter;

import app.audio.SavedAudioFragment;
import app.audio.SavedVideosFragment;
import app.audio.SavedImagesFragment;

public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    AdView adView;
    private TextView tvTitle, tvVideo, tvAudio, tvGif;
    private ViewPager2 viewPager;
    public FolderPagerAdapter pagerAdapter;


    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvVideo = findViewById(R.id.tvVideo);
        tvAudio = findViewById(R.id.tvAudio);
        tvGif = findViewById(R.id.tvGif);
        viewPager = findViewById(R.id.viewPager);
        ivBack.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvAudio.setOnClickListener(this);
        tvGif.setOnClickListener(this);

        pagerAdapter = new FolderPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Swiping stays on, so the page can change without a tab click; onPageSelected below keeps
        // the highlight in step in that case.
        viewPager.setUserInputEnabled(true);

        adView = findViewById(R.id.adView);


        // An ad is requested only when no subscription is active. With one, the ad view is hidden
        // and never loaded.
        if (!MediaHelper.hasActiveSubscription(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            setAdViewVisible(true);

        } else {
            setAdViewVisible(false);

        }


        // Only onPageSelected does real work. Positions 0, 1 and 2 map to the video, audio and gif
        // labels; any other position leaves the highlight unchanged.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    highlightTab(tvVideo);
                } else if (position == 1) {
                    highlightTab(tvAudio);
                } else if (position == 2) {
                    highlightTab(tvGif);
                }
            }
        });
    }

    /**
     * Resets all three labels to white first, so exactly one is grey afterwards whichever was grey
     * before. selected should be one of the three labels.
     */
    private void highlightTab(TextView selected) {
        tvVideo.setBackgroundResource(R.drawable.customborder_library_home_white);
        tvAudio.setBackgroundResource(R.drawable.customborder_library_home_white);
        tvGif.setBackgroundResource(R.drawable.customborder_library_home_white);

        selected.setBackgroundResource(R.drawable.customborder_library_home_grey);

    }

    @Override
    public void onBackPressed() {
        if (viewPager != null) {

            // ViewPager2 tags its page fragments as "f" + position
            Fragment currentPage = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());

            // A page that is not one of the three saved-media types, or that is not added, lets the
            // activity handle back normally.
            if (currentPage != null && currentPage.isAdded() && currentPage instanceof SavedVideosFragment) {

                ((SavedVideosFragment) currentPage).navigateBack();
            } else if (currentPage != null && currentPage.isAdded() && currentPage instanceof SavedAudioFragment) {

                ((SavedAudioFragment) currentPage).navigateBack();
            } else if (currentPage != null && currentPage.isAdded() && currentPage instanceof SavedImagesFragment) {

                ((SavedImagesFragment) currentPage).navigateBack();
            } else {

                super.onBackPressed();
            }

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            // The back icon reuses onBackPressed, so it also steps back inside the current page
            // before the activity itself handles back.
            onBackPressed();
        } else if (id == R.id.tvVideo) {
            // Sets the highlight directly here, as well as through onPageSelected.
            viewPager.setCurrentItem(0);
            highlightTab(tvVideo);
        } else if (id == R.id.tvAudio) {
            viewPager.setCurrentItem(1);
            highlightTab(tvAudio);

        } else if (id == R.id.tvGif) {
            viewPager.setCurrentItem(2);
            highlightTab(tvGif);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation_activity);
        initViews();

    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroy();


    }
    @Override
    protected void onResume() {
        super.onResume();
        // This only hides the ad once a subscription is active. Nothing here shows it again; that
        // happens only from initViews.
        if (MediaHelper.hasActiveSubscription(this)) {
            setAdViewVisible(false);
        }

    }
    /**
     * adView must already be set by initViews. The ad shows only when visible is true and a
     * network is available: for example, visible true while offline gives GONE, which also frees
     * the ad's space in the layout.
     */
    public void setAdViewVisible(boolean visible) {
        adView.setVisibility((MediaHelper.isNetworkAvailable(this) && visible)
                ? View.VISIBLE
                : View.GONE);
    }
}
