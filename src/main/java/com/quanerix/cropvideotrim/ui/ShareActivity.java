/*
 * Displays a saved media file as a gif image, a video in a player view, or an audio track with its
 * own play button and seek bar, chosen by the mediaType extra. It also lets the user share the
 * file, go back home or open the developer's store page. onCreate reads the path and type, binds
 * views and wires the click handlers; onResume then prepares the video holder or the MediaPlayer,
 * and onPause and onDestroy stop and release them. Audio progress comes from a Runnable that a
 * Handler reposts every second until the track reaches its end. A three-face rating panel stores a
 * RateCheck flag in shared preferences, and that flag, together with subscription and network
 * state, decides which bottom panel is visible.
 */
package com.quanerix.cropvideotrim.ui;

import app.audio.DrawableIds;
import app.core.AppUtils;
import app.core.InterstitialAdManager;
import app.core.MediaHelper;
import app.core.PulseAnimator;
import app.core.VideoPlayerHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanerix.cropvideotrim.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareActivity extends Activity
{
    @BindView(R.id.tvPath)
    TextView tvPath;
    @BindView(R.id.btn_share)
    ImageButton btn_share;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.sBarAudioPlay)
    SeekBar sBarAudioPlay;

    @BindView(R.id.txtSongTime)
    TextView txtSongTime;
    @BindView(R.id.txtStartTime)
    TextView txtStartTime;

    @BindView(R.id.mainBottomLayout)
    RelativeLayout mainBottomLayout;
    @BindView(R.id.moreAppsLayout)
    LinearLayout moreAppsLayout;
    /**
     * Default shared preferences. They hold the RateCheck flag that updateFeedbackVisibility
     * reads.
     */
    SharedPreferences preferences;
    private AppUtils ratingHelper;
    private PulseAnimator pulseAnimator;

    /**
     * File path from the imagePath extra. It is shown in tvPath, loaded by Glide, used as the
     * MediaPlayer data source and shared through FileProvider. It is also parsed into mediaUri for
     * the video player.
     */
    String mediaPath;
    /**
     * The onCreate extra replaces this default. The value must be gif, video or audio, because
     * equals is called on it in onCreate, onResume and shareMedia.
     */
    private String mediaType = "video";

    /**
     * Single editor kept for the activity. Each rating action puts RateCheck and applies it
     * through this editor.
     */
    SharedPreferences.Editor prefsEditor;

    int screenWidth;
    @BindView(R.id.ivPlayPauseAudio)
    ImageView ivPlayPauseAudio;
    @BindView(R.id.audioView)
    LinearLayout audioView;

    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.information0)
    TextView information0;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;
    boolean isChecked = false;
    boolean isRequested = false;
    /**
     * Selected face: 0 is bad, 1 is good and 2 is excellent. It indexes the DrawableIds arrays and
     * chooses what the rate button does. It starts at 0.
     */
    int rating = 0;
    InterstitialAdManager interstitialManager;


    private Uri mediaUri = null;

    private VideoPlayerHolder videoPlayer;
    /**
     * Whether onResume should start the video. It is true on first show; after that it holds
     * whatever onPause saw the player doing.
     */
    private boolean resumePlayback = true;
    /**
     * Remembered so that onResume can apply zero volume again after it prepares the player anew.
     */
    private boolean muted = false;
    private Button muteButton;
    private PlayerView playerView;
    private MediaPlayer audioPlayer = null;

    private Handler progressHandler = new Handler();
    /**
     * Both values are in milliseconds. duration is read once per onResume; currentPosition is
     * refreshed by each progress tick.
     */
    private double currentPosition = 0, duration = 0;
    /**
     * Millisecond position where the audio was paused. Pressing play prepares the player again and
     * seeks back here. It is reset to 0 when the track finishes.
     */
    private int savedPosition = 0;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    /**
     * Ticks once a second while audio plays. It reads the position, shows it as
     * hours:minutes:seconds, moves the seek bar and reposts itself unless resetIfFinished reports
     * the end.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            currentPosition = audioPlayer.getCurrentPosition();
            // Seconds are taken as total seconds minus whole minutes times 60. For example,
            // 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 - 3720 = 5, so the
            // text is 01:02:05.
            txtStartTime.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours((long) currentPosition),
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition) % 60,
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))));
            // The seek bar counts whole seconds, matching the max of duration / 1000 set in
            // onResume.
            sBarAudioPlay.setProgress((int) (currentPosition / 1000));

            if (!resetIfFinished()) {
                progressHandler.postDelayed(this, 1000);
            } else {
                progressHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Remaining time is truncated to whole seconds, so the track counts as finished within the
     * last second. For example, duration 10,400 and position 9,500 leave 900 ms, which becomes 0.
     * It then rewinds the saved position, the bar, the icon and the start label to zero so the
     * next play starts over.
     */
    private boolean resetIfFinished() {
        int remainingSeconds = (int) ((duration - audioPlayer.getCurrentPosition()) / 1000);
        if (remainingSeconds == 0) {
            savedPosition = 0;
            sBarAudioPlay.setProgress(0);
            ivPlayPauseAudio.setImageResource(R.drawable.play_audio);
            currentPosition = 0;
            txtStartTime.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours((long) currentPosition),
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition) % 60,
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))));
            return true;
        }
        return false;
    }

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        // Binds the annotated view fields and the @OnClick handler to the inflated layout. It must
        // run after setContentView and before any bound field is used.
        new ShareActivity_ViewBinding(this, getWindow().getDecorView());
        // Created for every media type, because onPause and onDestroy call stop and release on it
        // without checking.
        audioPlayer = new MediaPlayer();
        ratingHelper = AppUtils.getInstance();
        pulseAnimator = PulseAnimator.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = preferences.edit();
        interstitialManager = InterstitialAdManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The banner is built in code with its unit id from resources and placed in
        // adContainerView. onDestroy destroys it.
        adView = new AdView(ShareActivity.this);
        adView.setAdUnitId(getString(R.string.adUnitId));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadAd(this, adView);
        ImageView bt_back = findViewById(R.id.back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent in = getIntent();
        mediaPath = in.getStringExtra("imagePath");
        mediaType = in.getStringExtra("mediaType");
        tvPath.setText(mediaPath);
        playerView = findViewById(R.id.video_view);
        // onResume creates a new holder only if this reference has become null. onPause releases
        // the holder but keeps the reference.
        videoPlayer = new VideoPlayerHolder(ShareActivity.this);
        muteButton = findViewById(R.id.mute);
        muteButton.setBackgroundResource(R.drawable.ic_unmute);
        muteButton.setOnClickListener(muteClickListener);

        // Each branch hides the views the other media types use. Glide skips both its disk and
        // memory caches, so the image is read from the file at this path every time.
        if (mediaType.equals("gif")) {
            playerView.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(ShareActivity.this)
                    .load(mediaPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivImage);
        } else if (mediaType.equals("video")) {
            ivImage.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
        } else if (mediaType.equals("audio")) {
            playerView.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
            audioView.setVisibility(View.VISIBLE);
        }

        if (!MediaHelper.hasActiveSubscription(ShareActivity.this)) {
            if (HomeActivity.moreAppsAd != null) {
                // The view belongs to HomeActivity's static ad and can have only one parent.
                // onDestroy removes it from this layout again.
                moreAppsLayout.addView(HomeActivity.moreAppsAd.getView());
            }

        }

        // The rate button stays hidden until a face is tapped.
        setRateVisible(false);
        // For a plain file path, getPath on this Uri gives back the same path, which onResume
        // hands to the video player.
        mediaUri = Uri.parse(mediaPath);

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                // Together these flags reuse an existing HomeActivity instance and clear any
                // activities stacked above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMedia(mediaType);
            }
        });

        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        sBarAudioPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the thumb is released. Progress is in seconds, so it is multiplied
            // by 1000 for the player.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioPlayer.seekTo(seekBar.getProgress() * 1000);
            }
        });

        // Pausing records the position. Playing resets the player, sets the same source again,
        // prepares synchronously and seeks to the saved position. An IOException is only logged,
        // and start is still called.
        ivPlayPauseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying()) {
                    savedPosition = audioPlayer.getCurrentPosition();
                    audioPlayer.pause();
                    ivPlayPauseAudio.setImageResource(R.drawable.play_audio);
                } else {
                    // Posted before preparing, so the first progress tick comes one second after
                    // the press.
                    progressHandler.postDelayed(progressUpdater, 1000);
                    ivPlayPauseAudio.setImageResource(R.drawable.pause_audio);
                    try {
                        audioPlayer.reset();
                        audioPlayer.setDataSource(mediaPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        audioPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    audioPlayer.seekTo(savedPosition);
                    audioPlayer.start();
                }
            }
        });
    }

    /**
     * Before any rating (RateCheck false) the feedback panel shows and the more-apps panel is
     * hidden. After a rating, everything hides for subscribers or when offline. Otherwise the
     * bottom and more-apps panels show only while HomeActivity's ad is loaded, and feedback stays
     * hidden. It runs from onResume and after a rating result.
     */
    private void updateFeedbackVisibility() {

        if (preferences.getBoolean("RateCheck", false)) {
            if (MediaHelper.hasActiveSubscription(this) || !AppUtils.getInstance().isNetworkAvailable(this)) {
                mainBottomLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            } else {
                if (HomeActivity.moreAppsAd != null) {
                    if (HomeActivity.moreAppsAd.isLoaded()) {
                        mainBottomLayout.setVisibility(View.VISIBLE);
                        moreAppsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mainBottomLayout.setVisibility(View.GONE);
                        moreAppsLayout.setVisibility(View.GONE);
                    }

                    feedbackLayout.setVisibility(View.GONE);
                } else {
                    mainBottomLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.GONE);
                    moreAppsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
            moreAppsLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets all three faces to plain images and black text, then highlights the one that matches
     * rating. A value outside 0 to 2 leaves all three plain.
     */
    private void updateRatingFaces() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.black));
        goodText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.black));
        excellentText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.black));
        if (rating == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.box1));
        } else if (rating == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.box2));
        } else if (rating == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.box3));
        }
    }

    /**
     * Only the rate button follows the argument. The three information texts are hidden in both
     * cases.
     */
    private void setRateVisible(boolean visibleRate) {
        if (visibleRate) {
            rateclick.setVisibility(View.VISIBLE);
        } else {
            rateclick.setVisibility(View.GONE);
        }
        information1.setVisibility(View.GONE);
        information2.setVisibility(View.GONE);
        information0.setVisibility(View.GONE);
    }

    /**
     * Face taps store rating and dress the rate button for it. A tap on the rate button acts on
     * the rating held at that moment.
     */
    @OnClick({R.id.bad, R.id.good, R.id.excellent, R.id.rateClick})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bad:
                rating = 0;
                updateRatingFaces();
                setRateVisible(true);
                information1.setText(getResources().getString(R.string.rateText0));
                information2.setText(getResources().getString(R.string.detailRateText0));
                // Both DrawableIds arrays are indexed by rating, so each needs at least three
                // entries.
                rateImage.setImageResource(DrawableIds.iconIds[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton0));
                rateclick.setBackgroundResource(DrawableIds.boxIds[rating]);
                break;
            case R.id.good:
                rating = 1;
                updateRatingFaces();
                setRateVisible(true);
                information1.setText(getResources().getString(R.string.rateText1));
                information2.setText(getResources().getString(R.string.detailRateText1));
                rateImage.setImageResource(DrawableIds.iconIds[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton1));
                rateclick.setBackgroundResource(DrawableIds.boxIds[rating]);

                break;
            case R.id.excellent:
                rating = 2;
                updateRatingFaces();
                setRateVisible(true);
                information1.setText(getResources().getString(R.string.rateText2));
                information2.setText(getResources().getString(R.string.detailRateText2));
                rateImage.setImageResource(DrawableIds.iconIds[rating]);
                rateText.setText(getResources().getString(R.string.rateTextButton2));
                rateclick.setBackgroundResource(DrawableIds.boxIds[rating]);

                break;
            // Every case sets RateCheck before launching. When control returns,
            // updateFeedbackVisibility therefore switches to the post-rating layout. Rating 0 and
            // rating 1 differ only in the email subject and body strings.
            case R.id.rateClick:
                switch (rating) {
                    case 0:
                        prefsEditor.putBoolean("RateCheck", true);
                        prefsEditor.apply();

                        ratingHelper.sendEmail(ShareActivity.this,
                                getString(R.string.app_name) + " 4.2",
                                getResources().getString(R.string.txt_improve),
                                getString(R.string.emailSupport),
                                getResources().getString(R.string.txt_help),
                                1909);
                        break;
                    case 1:
                        prefsEditor.putBoolean("RateCheck", true);
                        prefsEditor.apply();

                        ratingHelper.sendEmail(ShareActivity.this,
                                getString(R.string.app_name) + " 4.2",
                                getResources().getString(R.string.txt_feedback),
                                getString(R.string.emailSupport),
                                getResources().getString(R.string.txt_suggestion),
                                1909);

                        break;
                    case 2:
                        prefsEditor.putBoolean("RateCheck", true);
                        prefsEditor.apply();
                        // Request code 1909 is the one onActivityResult checks before refreshing
                        // the panels.
                        ratingHelper.rateApp(ShareActivity.this, 1909);
                        break;
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes leave the panels unchanged.
        if (requestCode == 1909) {
            updateFeedbackVisibility();
        }
    }

    /**
     * The MIME type follows mediaType; any other value leaves the type unset. Non-subscribers also
     * get a subject and a promotional text that ends with the store link for this package.
     */
    private void shareMedia(String mediaType) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            File fileToShare = new File(mediaPath);
            if (mediaType.equals("video")) {
                i.setType("video/*");
            } else if (mediaType.equals("gif")) {
                i.setType("image/gif");
            } else if (mediaType.equals("audio")) {
                i.setType("audio/*");
            }

            if (!MediaHelper.hasActiveSubscription(ShareActivity.this)) {
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareText = getResources().getString(R.string.sharetext)
                        + " " + getResources().getString(R.string.app_name) + ". "
                        + getResources().getString(R.string.sharetext1) + "\n\n";
                shareText = shareText + "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, shareText);
            }

            // The authority is the package name plus .provider. getUriForFile throws if the file
            // is not covered by that provider's paths, and the catch below absorbs this, so no
            // chooser appears.
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    fileToShare);

            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            // Each app that can take the send intent is granted read access to the URI directly,
            // because the intent itself carries no grant flags.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The stream is attached after permissions have been granted to each matching app. The
            // chooser then lists those apps.
            i.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(i, ShareActivity.this.getString(R.string.share_via)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the shared ad view, releases the video holder, destroys the banner, then stops and
     * releases the audio player. It also removes pending ticks so the updater cannot run against
     * the released player. It ends by requesting garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        moreAppsLayout.removeAllViews();

        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        adView.destroy();

        audioPlayer.stop();
        audioPlayer.release();
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }

        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Only requests collection and finalization; no fields are cleared.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    /**
     * Records whether the video was playing so onResume can continue it, then releases the holder.
     * Audio is stopped and its ticks removed; onResume prepares it again from the start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            resumePlayback = videoPlayer.isPlaying();
            videoPlayer.release();
        }
        audioPlayer.stop();
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Reloads HomeActivity's more-apps ad if it exists but is not loaded, then refreshes the
     * banner and panel visibility. It then prepares whichever player the media type needs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (HomeActivity.moreAppsAd != null && !HomeActivity.moreAppsAd.isLoaded()) {
            HomeActivity.moreAppsAd.reset();

            HomeActivity.moreAppsAd.load();
        }
        setAdVisible(true);
        updateFeedbackVisibility();
        if (mediaType.equals("video")) {
            if (mediaUri != null) {
                if (videoPlayer == null) {
                    videoPlayer = new VideoPlayerHolder(ShareActivity.this);
                }
                // The video is prepared again from mediaUri's path and sought to 0, so it restarts
                // from the beginning on every resume. The mute state is then applied again.
                videoPlayer.preparePlayer(ShareActivity.this, playerView, mediaUri.getPath());
                videoPlayer.seekTo(0L);
                if (muted) {
                    videoPlayer.setVolume(0f);
                }
                if (resumePlayback)
                    videoPlayer.play();
            }
        } else if (mediaType.equals("audio")) {
            // Prepares audio synchronously and shows the pause icon. The listener registered below
            // starts playback from its onPrepared callback.
            try {
                audioPlayer.reset();
                audioPlayer.setDataSource(mediaPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ivPlayPauseAudio.setImageResource(R.drawable.pause_audio);

            // Example: a duration of 125,300 ms gives a seek bar max of 125 and a total label of
            // 00:02:05. The start label shows the current position, 00:00:00 just after preparing.
            duration = audioPlayer.getDuration();
            currentPosition = audioPlayer.getCurrentPosition();
            sBarAudioPlay.setMax((int) (duration / 1000));
            txtSongTime.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours((long) duration),
                    TimeUnit.MILLISECONDS.toMinutes((long) duration) % 60,
                    TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))));
            txtStartTime.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours((long) currentPosition),
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition) % 60,
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))));
            // Starts the once-a-second progress ticks that move the seek bar and the start label.
            progressHandler.postDelayed(progressUpdater, 1000);
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPlayer.start();
                }
            });
        }
    }

    /**
     * The banner container shows only when visible is requested, a network is available and there
     * is no active subscription. Passing false always hides it.
     */
    public void setAdVisible(boolean visible) {
        if (visible && AppUtils.getInstance().isNetworkAvailable(this) && !MediaHelper.hasActiveSubscription(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the volume to zero, then puts the unmute listener on the same button, so one button
     * toggles back and forth. The muted flag lets onResume restore silence after it prepares the
     * player again.
     */
    View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoPlayer.setVolume(0.0f);
            // drawable shown while the video is muted
            muteButton.setBackgroundResource(R.drawable.ic_mute);
            muteButton.setOnClickListener(unmuteClickListener);
            muted = true;
        }
    };
    /**
     * Mirror of the mute listener. It restores full volume, switches the icon back and puts the
     * mute listener on the button again.
     */
    View.OnClickListener unmuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoPlayer.setVolume(1.0f);
            muteButton.setBackgroundResource(R.drawable.ic_unmute);
            muteButton.setOnClickListener(muteClickListener);
            muted = false;
        }
    };
}
