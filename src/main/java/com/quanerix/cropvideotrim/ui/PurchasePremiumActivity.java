/*
 * Hosts a billing view and, unless the "fromActivity" extra is "NoDialog", offers a rewarded ad as
 * a fallback when the user closes that view or presses back. onCreate builds the billing manager,
 * adds its view to the premium container, reads the extra and starts an ad load in dialog mode.
 * Closing the view opens the watermark dialog, whose watch button shows the loaded ad, waits on a
 * loading dialog, or reports a failure. The fields rewardedAd, adLoading, showAdWhenLoaded and
 * statusDialog connect the asynchronous ad callbacks to these dialogs. Every exit path uses
 * setResult with RESULT_OK, carrying a "value" extra of "purchase" or "noThanks" except in
 * "NoDialog" mode.
 */
package com.quanerix.cropvideotrim.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanerix.cropvideotrim.R;

import app.core.MediaHelper;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import billing.BillingManager;
import billing.BillingManagerBuilder;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class PurchasePremiumActivity extends Activity implements BillingManager.BillingListener {
    //create BILLING manager object
    private BillingManager billingManager = null;

    /**
     * Holds the most recent dialog from showAdStatusDialog, so handleLoadedAd can dismiss the
     * loading dialog once a pending ad arrives.
     */
    private Dialog statusDialog = null;

    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show.
     */
    private RewardedAd rewardedAd = null;
    /**
     * True from the start of loadRewardedAd until either load callback runs; the watch button uses
     * it to choose between the loading dialog and the failure dialogs.
     */
    private boolean adLoading = false;
    // Set when the user asked for the ad while it was still loading
    private boolean showAdWhenLoaded = false;
    /**
     * "NoDialog" makes close and back finish directly, "Watermark" picks the watermark texts, and
     * any other value picks the sticker texts; it stays "" when the intent has no extras, which
     * means dialog mode.
     */
    private String fromActivity = "";
    /**
     * Selects the header and message texts used by showAdStatusDialog.
     */
    public enum DialogType { INTERNET, LOADING, FAILED_LOADING };

    @Override
    public void onPurchased() {
        // The activity finishes only when MediaHelper reports an active subscription; otherwise it
        // stays open on the billing view.
        if (MediaHelper.hasActiveSubscription(this)) {

            showAdWhenLoaded = false;
            if(!fromActivity.equals("NoDialog"))
            {
                Intent i = new Intent();
                i.putExtra("value","purchase");
                i.putExtra("from",fromActivity);
                setResult(RESULT_OK, i);
            }
            else
            {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onClosed() {
        // In dialog mode the billing view is hidden and the ad offer takes its place instead of
        // finishing.
        if(!fromActivity.equals("NoDialog"))
        {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        }
        else
        {
            showAdWhenLoaded = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(!fromActivity.equals("NoDialog"))
        {
            // A visible container means the billing view is still on screen, so back swaps it for
            // the watermark dialog; once the container is gone, back finishes with "noThanks".
            if(findViewById(R.id.premiumViewContainer).getVisibility()==View.VISIBLE)
            {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
            }
            else
            {
                showAdWhenLoaded = false;
                Intent i = new Intent();
                i.putExtra("value","noThanks");
                setResult(RESULT_OK, i);
                finish();
            }
        }
        else
        {
            showAdWhenLoaded = false;
            setResult(RESULT_OK);
            finish();
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);
        // Portrait is requested only on releases before Android O.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The three product identifiers come from string resources; init runs before the manager's
        // view is taken and added to the container.
        billingManager = BillingManagerBuilder.create(this, this)
                .monthlySubs(getResources().getString(R.string.monthly_subs))
                .yearlySubs(getResources().getString(R.string.yearly_subs))
                .oneTimeSku(getResources().getString(R.string.onetime_sku))
                .fonts("HelveticaNeueLTStd-Lt.otf", "HelveticaNeueLTStd-Lt.otf")
                .build();
        billingManager.init();
        RelativeLayout layout = findViewById(R.id.premiumViewContainer);
        layout.addView(billingManager.getView());
        // With no extras fromActivity keeps "", so the activity runs in dialog mode and loads an
        // ad.
        if(getIntent().getExtras()!=null)
        {
            fromActivity = getIntent().getStringExtra("fromActivity");
        }

        // A request is started only in dialog mode. In "NoDialog" mode, onClosed() and back finish
        // directly, so nothing would use the result.
        if(!fromActivity.equals("NoDialog"))
            loadRewardedAd();
    }

    private void loadRewardedAd() {
        // The flag is set before the request starts, so a watch press during the request sees the
        // ad as loading.
        adLoading = true;

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewarded_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        handleLoadedAd(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        rewardedAd = null;
                        adLoading = false;
                        // If the user is waiting on the loading dialog, they are shown the failure
                        // dialog, whose button finishes with "noThanks".
                        if (showAdWhenLoaded) {
                            showAdWhenLoaded = false;
                            showAdStatusDialog(DialogType.FAILED_LOADING);
                        }
                    }
                });
    }

    /**
     * Stores the loaded ad, registers its show callbacks and clears adLoading; if the user already
     * pressed watch, it dismisses the loading dialog and shows the ad at once.
     */
    private void handleLoadedAd(RewardedAd ad){
        rewardedAd = ad;
        // Callbacks dismissed and failed-to-show drop the stored object so it is never shown twice. A later watch press
        // then goes through the status-dialog path instead.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedAd = null;
            }
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        adLoading = false;
        // The pending flag is cleared before showing, so the request is served exactly once.
        if (showAdWhenLoaded) {
            showAdWhenLoaded = false;
            if(statusDialog != null && statusDialog.isShowing()) {
                statusDialog.dismiss();
                statusDialog = null;
            }
            showRewardedAdOrFinish();
        }
    }

    /**
     * Builds a non-cancelable dialog from the exit-alert layout; the yes button is hidden for all
     * three types, so its only button finishes with "noThanks", labelled "Cancel" for LOADING and
     * "OK" otherwise.
     */
    private void showAdStatusDialog(DialogType dialogType) {
        statusDialog = new Dialog(PurchasePremiumActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        statusDialog.setContentView(R.layout.exitalert_dialog);
        statusDialog.setCancelable(false);
        // The window attributes are copied, widened to full width with content height and a 0.7
        // dim, and applied only after show.
        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(statusDialog.getWindow().getAttributes());
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerText = statusDialog.findViewById(R.id.header_text);
        RelativeLayout headerRel = statusDialog.findViewById(R.id.header_rel);
        TextView msgText = statusDialog.findViewById(R.id.msg);
        Button yesText = statusDialog.findViewById(R.id.yes);
        Button noText = statusDialog.findViewById(R.id.no);
        noText.setText(getResources().getString(R.string.ok));
        if (dialogType == DialogType.INTERNET) {
            headerText.setText(getResources().getString(R.string.no_internet));
            msgText.setText(getResources().getString(R.string.check_internet));
            yesText.setVisibility(View.GONE);
        } else if (dialogType == DialogType.LOADING) {
            headerText.setText(getResources().getString(R.string.txt_loading_ad));
            msgText.setText(getResources().getString(R.string.txt_loading_ad_des));
            yesText.setVisibility(View.GONE);
            noText.setText(getResources().getString(R.string.cancel));
        } else if (dialogType == DialogType.FAILED_LOADING) {
            headerText.setText(getResources().getString(R.string.txt_failedloading_ad));
            msgText.setText(getResources().getString(R.string.txt_failedloading_ad_des));
            yesText.setVisibility(View.GONE);
        }

        noText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(statusDialog != null && statusDialog.isShowing()){
                    statusDialog.dismiss();
                    statusDialog = null;
                }
                // Clearing the flag stops a load that completes later from showing an ad after the
                // activity has finished.
                showAdWhenLoaded = false;
                Intent i = new Intent();
                i.putExtra("value","noThanks");
                setResult(RESULT_OK, i);
                finish();
            }
        });
        wlmp.dimAmount = 0.7f;
        statusDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (statusDialog != null) {
            if (statusDialog.isShowing()) {
                statusDialog.dismiss();
            }
            statusDialog.show();
        }
        // The width, height and dim are applied after show, overriding the dialog theme's
        // defaults.
        statusDialog.getWindow().setAttributes(wlmp);
        statusDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    protected void onDestroy() {
        // The billing manager is released before the activity's own teardown.
        billingManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Shows the stored ad if there is one, otherwise finishes with "noThanks" and no "from" extra.
     */
    private void showRewardedAdOrFinish() {
        if (rewardedAd != null) {
            // The result is set only inside onUserEarnedReward. Unlike the other "noThanks" paths, it also
            // carries "from".
            rewardedAd.show(PurchasePremiumActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    showAdWhenLoaded = false;
                    Intent i = new Intent();
                    i.putExtra("value","noThanks");
                    i.putExtra("from",fromActivity);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        } else {
            showAdWhenLoaded = false;
            Intent i = new Intent();
            i.putExtra("value","noThanks");
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Builds the non-cancelable offer dialog shown after the billing view is hidden; its two
     * buttons either decline and finish or try to watch the ad.
     */
    public void showWatermarkDialog()
    {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_watermark_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(dialog.getWindow().getAttributes());
        wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerText = dialog.findViewById(R.id.headertext);
        TextView msgText = dialog.findViewById(R.id.remove_watermark_msg);
        Button notNow = dialog.findViewById(R.id.no_thanks);
        Button watchnow = dialog.findViewById(R.id.watch_ad);

        // "Watermark" selects the watermark texts; every other mode gets the sticker texts.
        if(fromActivity.equals("Watermark")) {
            headerText.setText(getResources().getString(R.string.remove_watermark));
            msgText.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        }
        else
        {
            headerText.setText(getResources().getString(R.string.useart));
            msgText.setText(getResources().getString(R.string.remove_sticker_vid_msg));
        }

        notNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Declining finishes with "noThanks" and clears any pending ad request.
                showAdWhenLoaded = false;
                Intent i = new Intent();
                i.putExtra("value","noThanks");
                setResult(RESULT_OK, i);
                finish();
            }
        });

        watchnow.setText(getResources().getString(R.string.watchnow));
        watchnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // There are three cases: a loaded ad is shown, an in-flight load shows the loading
                // dialog, and otherwise a failure or no-internet dialog appears.
                if (rewardedAd != null) {
                    showRewardedAdOrFinish();
                } else {
                    if (adLoading) {
                        showAdStatusDialog(DialogType.LOADING);
                        // The flag lets the load callbacks act when they arrive: a success shows
                        // the ad and a failure replaces the wait with the failure dialog.
                        showAdWhenLoaded = true;
                    } else {
                        // Here no ad is stored and none is loading, either because the load failed
                        // or because the ad was already used; the network check only picks which
                        // message to show.
                        if (MediaHelper.isNetworkAvailable(PurchasePremiumActivity.this)) {
                            showAdStatusDialog(DialogType.FAILED_LOADING);
                        } else {
                            showAdStatusDialog(DialogType.INTERNET);
                        }
                    }
                }
            }
        });

        wlmp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        // As in showAdStatusDialog, full width and dimming are applied after the dialog is shown.
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
}
