/*
 * Shows a looping preview of a video with a selectable GPU filter, then exports the video with the
 * matching export filter and returns the new file's path to the caller. onCreate binds the views,
 * builds the progress HUD, reads the "videoPath" extra, sizes the preview container and fills the
 * filter list. onResume builds a fresh player and a GL view wired to it, and onPause tears both
 * down again. A tap in the filter list stores its position and sets a preview filter on the GL
 * view. Done runs Mp4Composer with the export filter at that stored position, and on completion
 * sets RESULT_OK with an "imagePath" extra and finishes.
 */
package com.quanerix.cropvideotrim.ui

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterProvider
import app.core.MediaHelper
import app.crop.ItemClickListener
import app.crop.PreviewFilter
import app.crop.VideoFilter
import com.quanerix.cropvideotrim.R
import com.kaopiz.kprogresshud.KProgressHUD
import com.daasuu.epf.EPlayerView
import com.daasuu.mp4compose.FillMode
import com.daasuu.mp4compose.Rotation
import com.daasuu.mp4compose.composer.Mp4Composer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import ui.adapter.FilterAdapter
import java.io.File

class FilterActivity : AppCompatActivity() {
    lateinit var ivFilterDone: ImageView
    lateinit var tvFilterTitle: TextView
    lateinit var ivFilterBack: ImageView
    lateinit var filterView: RelativeLayout
    lateinit var ivPlayPause: ImageView
    lateinit var childLayout: RelativeLayout
    lateinit var parentLayout: RelativeLayout
    lateinit var rvFilterOptions: RecyclerView

    private var videoPath: String? = null
    private var storageHelper: MediaHelper? = null
    /**
     * Video width divided by height after the rotation swap; it stays 0 until the first layout
     * pass of the parent has run.
     */
    var aspectRatio = 0f

    private var glSurfaceView: EPlayerView? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Holds the export in progress; it is replaced each time Done is pressed.
     */
    private var videoProcessor: Mp4Composer? = null
    private var filterAdapter: FilterAdapter? = null
    /**
     * The list position last tapped, 0 until a tap. Export uses it to index the export filter
     * list, so both filter lists must line up by position.
     */
    private var selectedFilterIndex = 0

    /**
     * Replaced by a new instance each time showProgressHud runs; only this class can assign it.
     */
    var progressHud: KProgressHUD? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        storageHelper = MediaHelper.getInstance()

        bindViews()
        // Only builds the HUD at 0%; it is first shown when an export starts.
        showProgressHud()
        readIntentVideoPath()
        setupFilterList()

        // The whole preview area toggles playback; see onPlayPauseTouch.
        filterView.setOnTouchListener { v, event ->
            onPlayPauseTouch(v, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is released here, so onResume must build a new one before playback can
        // resume.
        stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        // initPlayer must come first because setupGlView hands the new player to the GL view. On
        // first launch this also runs right after onCreate.
        initPlayer()
        setupGlView()
    }

    private fun readIntentVideoPath() {
        videoPath = intent.getStringExtra("videoPath")
        sizeVideoView(videoPath)
    }

    private fun dismissProgressHud() {
        // When the HUD is showing, it is dismissed and swapped for a fresh one at 0% so a later
        // export starts from zero; when it is not showing, nothing changes.
        if (progressHud!!.isShowing) {
            progressHud!!.dismiss()
            showProgressHud()
        }
    }

    /**
     * Despite its name, this builds and resets a new HUD but does not display it.
     */
    private fun showProgressHud() {
        progressHud = createProgressHud(this)
        progressHud!!.setProgress(0)
        progressHud!!.setDetailsLabel("0%")
    }

    private fun setupFilterList() {
        filterAdapter = FilterAdapter(this, FilterProvider.getInstance().getFilters(), object : ItemClickListener {
            // The position is expected as an Int. The preview filter is applied to the current GL
            // view, which exists only between onResume and onPause.
            override fun onItemClick(position: Any?, item: Any?) {
                val index = position as Int
                selectedFilterIndex = index
                val filter = PreviewFilter.create(PreviewFilter.getFilters()[index], this@FilterActivity)
                glSurfaceView!!.setGlFilter(filter)
            }
        })
        // Filters scroll horizontally in one row.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFilterOptions.layoutManager = layoutManager
        rvFilterOptions.adapter = filterAdapter
    }

    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    private fun bindViews() {
        ivFilterDone = findViewById(R.id.ivFilterDone)
        ivFilterBack = findViewById(R.id.ivFilterBack)
        tvFilterTitle = findViewById(R.id.tvFilterTitle)
        filterView = findViewById(R.id.filterView)
        ivPlayPause = findViewById(R.id.ivPlayPause)
        childLayout = findViewById(R.id.childLayout)
        parentLayout = findViewById(R.id.parentLayout)
        rvFilterOptions = findViewById(R.id.rvFilterOptions)

        ivFilterDone.setOnClickListener { v -> onDoneClick(v) }
        ivFilterBack.setOnClickListener { v -> onBackClick(v) }
        ivPlayPause.setOnClickListener { v -> ignoreClick(v) }
    }

    private fun onDoneClick(view: View?) {
        // The icon is shown before setPlayWhenReady(false), the same pairing the touch handler uses.
        if (ivPlayPause.visibility == View.INVISIBLE) {
            ivPlayPause.visibility = View.VISIBLE
        }
        // Preview playback is paused so it does not run during the export.
        player!!.setPlayWhenReady(false)
        try {
            exportFilteredVideo()
        } catch (e: Exception) {
            // An error while setting up the export closes the progress and is shown; the activity
            // stays open.
            e.printStackTrace()
            onExportFailed()
        }
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    // Consumes clicks on the play/pause icon so they do not reach the preview's touch handler.
    private fun ignoreClick(view: View?) {}

    private fun onPlayPauseTouch(view: View?, event: MotionEvent): Boolean {
        // Toggles only on ACTION_UP: a visible icon means paused, so the tap hides it and plays.
        // Returning true for every event also consumes ACTION_DOWN, which the view needs in order
        // to receive the later ACTION_UP.
        if (event.action == MotionEvent.ACTION_UP) {
            if (ivPlayPause.visibility == View.VISIBLE) {
                ivPlayPause.visibility = View.INVISIBLE
                player!!.setPlayWhenReady(true)
            } else {
                ivPlayPause.visibility = View.VISIBLE
                player!!.setPlayWhenReady(false)
            }
        }
        return true
    }

    private fun stopPlayback() {
        // The GL view is paused before the player it draws from is stopped and released.
        glSurfaceView!!.onPause()
        // onResume makes a new surface view for the new player, so this one leaves the screen.
        filterView.removeView(glSurfaceView)
        player!!.stop()
        player!!.release()
    }

    // Fits the preview container to the video's aspect ratio inside the parent layout.
    private fun sizeVideoView(path: String?) {
        if (path != null) {
            // The parent's size is only known after layout, so the work waits for a global layout
            // pass and removes the listener so it runs once.
            parentLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutHeight = parentLayout.height
                    val layoutWidth = parentLayout.width

                    val retriever = MediaMetadataRetriever()
                    var videoWidth: Int
                    var videoHeight: Int
                    try {
                        retriever.setDataSource(path)
                        // The file must carry width, height and rotation metadata. A missing value
                        // makes these conversions throw, and the retriever is still released.
                        videoWidth = Integer.valueOf(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        )
                        videoHeight = Integer.valueOf(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        )
                        val rotation = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                        )!!.toInt()
                        // Rotated video is shown upright, so the sides are swapped: 1920x1080
                        // tagged 90 becomes 1080x1920.
                        if (rotation == 90 || rotation == 270) {
                            val tempVideoHeight = videoHeight
                            videoHeight = videoWidth
                            videoWidth = tempVideoHeight
                        }
                    } finally {
                        retriever.release()
                    }

                    var height = 0
                    var width = 0
                    // The video fits by width unless that is too tall. In a 1080x1800 parent,
                    // 1080x1920 gives 0.5625, so height 1080/0.5625 = 1920 > 1800, then width
                    // 1800*0.5625 = 1012 and height 1800. A 1920x1080 video gives height 607,
                    // which fits, so width stays 1080.
                    aspectRatio = videoWidth / videoHeight.toFloat()

                    height = (layoutWidth / aspectRatio).toInt()
                    if (height > layoutHeight) {
                        width = (layoutHeight * aspectRatio).toInt()
                        height = layoutHeight
                    } else {
                        width = layoutWidth
                    }

                    val relativeParams = childLayout.layoutParams as RelativeLayout.LayoutParams
                    relativeParams.width = width
                    relativeParams.height = height
                    // Centers the fitted box, leaving equal bars on the unused sides.
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    childLayout.layoutParams = relativeParams
                }
            })
        }
    }

    private fun exportFilteredVideo() {
        progressHud!!.show()
        videoProcessor = null

        // The output goes to a temp file from MediaHelper; its path is what the caller receives.
        val outputFile = storageHelper!!.createTempVideoFile(this, storageHelper!!.cropExtension)
        videoProcessor = Mp4Composer(videoPath!!, outputFile.path)
        videoProcessor!!.rotation(Rotation.NORMAL)
        // Output is always a 720x1280 frame with the source fitted inside it at its own aspect
        // ratio.
        videoProcessor!!.size(720, 1280)
        videoProcessor!!.fillMode(FillMode.PRESERVE_ASPECT_FIT)
        videoProcessor!!.filter(
            VideoFilter.create(VideoFilter.getFilters()[selectedFilterIndex], this)
        )
        videoProcessor!!.listener(object : Mp4Composer.Listener {
            // Progress update, 0.0 to 1.0
            override fun onProgress(progress: Double) {
                // Each callback is posted to the UI thread because it touches the HUD or the
                // activity.
                runOnUiThread {
                    val percent = (progress * 100).toInt()
                    // A 0 percent update leaves the label alone; progress 0.537 shows as 53%.
                    if (percent != 0) {
                        progressHud!!.setProgress(percent)
                        progressHud!!.setDetailsLabel(percent.toString() + "%")
                    }
                    Log.e("percent", "" + percent)
                }
            }

            // Export canceled
            override fun onCanceled() {
                runOnUiThread { onExportCancelled() }
            }

            // Export failed
            override fun onFailed(exception: Exception?) {
                runOnUiThread { onExportFailed() }
            }

            // Export finished
            override fun onCompleted() {
                runOnUiThread {
                    // The HUD is closed before finishing, and the result carries the exported
                    // video path under "imagePath".
                    dismissProgressHud()
                    val newFilterIntent = Intent()
                    newFilterIntent.putExtra("imagePath", outputFile.path)
                    setResult(RESULT_OK, newFilterIntent)
                    finish()
                }
            }
        })
        videoProcessor!!.start()
    }

    private fun setupGlView() {
        glSurfaceView = EPlayerView(this)
        // Needs the player from initPlayer; setupGlView relies on being called after it.
        glSurfaceView!!.setSimpleExoPlayer(player)
        filterView.addView(glSurfaceView)
        glSurfaceView!!.onResume()
    }

    private fun initPlayer() {
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "com.quanerix.cropvideotrim")
        )
        val videoSource: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.fromUri(
                    Uri.fromFile(File(videoPath!!))
                )
            )
        val trackSelector = DefaultTrackSelector(this)
        // Limits preview track selection to SD size; the export reads the file through
        // Mp4Composer, so this limit does not apply to it.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())
        player = SimpleExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()
        player!!.setMediaSource(videoSource)
        // The preview loops until paused or released.
        player!!.setRepeatMode(Player.REPEAT_MODE_ALL)
        // The preview waits behind the play icon shown below until the user taps it.
        player!!.setPlayWhenReady(false)
        player!!.prepare()
        // Resets the icon to play, matching the paused state set above.
        ivPlayPause.setImageResource(R.drawable.icon_video_play)
        if (ivPlayPause.visibility == View.INVISIBLE) {
            ivPlayPause.visibility = View.VISIBLE
        }
    }

    private fun onExportCancelled() {
        dismissProgressHud()
    }

    private fun onExportFailed() {
        // A failure closes the HUD the same way a cancel does and then shows a short error toast.
        onExportCancelled()
        Toast.makeText(this, R.string.txt_problem, Toast.LENGTH_SHORT).show()
    }

    fun createProgressHud(context: Context?): KProgressHUD {
        // Uses a pie style with max 100, matching the whole-percent values from onProgress. It
        // cannot be cancelled, so it stays up until an export callback dismisses it. The context
        // must not be null.
        val hud = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
            .setMaxProgress(100)
            .setLabel(context!!.resources.getString(R.string.processing) + ", " + context.resources.getString(R.string.please_wait_a_while))
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        return hud
    }
}
