/*
 * Shows a K4LVideoTrimmer for the local video file named by the "url" argument and writes trimmed
 * output to the temp video directory. trimListener's callbacks hide the progress bar, destroy the
 * trimmer and close the host activity. Success sets RESULT_OK with the output URI, errors set
 * RESULT_CANCELED, and a cancel on a long source returns to HomeActivity. On success, output that
 * has video-width metadata is returned, and the source is deleted if deleteVideo is set. The order
 * is onCreate reading the arguments, then onCreateView binding the views, then onViewCreated
 * configuring the trimmer and reading the duration.
 */
package com.quanerix.cropvideotrim.ui;

import app.core.MediaHelper;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.quanerix.cropvideotrim.R;

import java.io.File;
import java.io.IOException;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import base.NavigationActivity;

public class VideoTrimFrag extends Fragment {

    /**
     * A file path, not a URI. It builds the file URI for the trimmer and is compared with the
     * output URI's path before deletion.
     */
    private String videoUrl;
    @BindView(R.id.videoTrimView)
    K4LVideoTrimmer mVideoTrimmer;
    @BindView(R.id.progressBar)
    View progressBar;
    /**
     * When true, the source file is deleted after a successful trim, but only if the output path
     * differs from it.
     */
    private boolean deleteVideo;
    /**
     * Filled in onViewCreated and read only by cancelAction.
     */
    private int videoDurationMs;


    /**
     * The listener's result, cancel and error callbacks return early when the fragment is
     * detached, so they never use a null activity. They then move their UI work onto the main
     * thread.
     */
    private OnTrimVideoListener trimListener = new OnTrimVideoListener() {
        @Override
        public void onTrimStarted() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void getResult(final Uri uri) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // This Handler is created inside the UI-thread runnable, so the delayed check
                    // runs on the main looper 1000 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The screen may have closed during the wait.
                            if (getActivity() == null) return;
                            progressBar.setVisibility(View.GONE);
                            mVideoTrimmer.destroy();

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(getActivity(), uri);
                            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            // A result with no video width is treated as too short: the user is
                            // told, no result is set, the source is kept, and the activity still
                            // finishes.
                            if (videoWidth == null) {
                                Toast.makeText(getActivity(), R.string.videoLengthCannotBeSmaller, Toast.LENGTH_LONG).show();
                            } else {
                                // The source is kept when the output is the same file. For
                                // example, a videoUrl of "/d/a.mp4" and an output path of
                                // "/d/a.mp4" skip deletion, while "/d/out.mp4" leads to "/d/a.mp4"
                                // being deleted.
                                if (deleteVideo && !videoUrl.equals(uri.getPath())) {
                                    MediaHelper.getInstance().deleteFile(videoUrl);
                                }
                                Intent intent = new Intent();
                                intent.setData(uri);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            // release is wrapped because it is declared to throw IOException.
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The activity finishes on both branches. A NavigationActivity host is
                            // then asked to refresh its content.
                            getActivity().supportFinishAfterTransition();
                            if (getActivity() instanceof NavigationActivity)
                                ((NavigationActivity) getActivity()).refreshContent();
                        }
                    }, 1000);
                }
            });

        }

        @Override
        public void cancelAction() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    mVideoTrimmer.destroy();

                    // Sources longer than 3,100,000 ms (about 51.7 minutes) go back to
                    // HomeActivity, clearing activities above it, instead of finishing with
                    // RESULT_CANCELED.
                    if ((videoDurationMs > 3100000)) {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    } else {
                        // A null data intent means the caller gets RESULT_CANCELED with no data.
                        getActivity().setResult(Activity.RESULT_CANCELED, null);
                        getActivity().supportFinishAfterTransition();
                    }
                }
            });
        }

        @Override
        public void onError(final String message) {
            if (getActivity() == null) return;

            // The trim reports errors from its worker thread, so the bar too is changed on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    mVideoTrimmer.destroy();

                    getActivity().setResult(Activity.RESULT_CANCELED, null);
                    getActivity().supportFinishAfterTransition();

                }
            });
        }
    };

    /**
     * Both trimmer calls need the view to be bound, so they must come after onCreateView and
     * before the binding is cleared.
     */
    public void pauseTrimmer() {
        this.mVideoTrimmer.pause();
    }


    public void releaseTrimmer() {
        this.mVideoTrimmer.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments with a "url". Without one, new File(videoUrl) in
        // onViewCreated fails.
        videoUrl = getArguments().getString("url");
        deleteVideo = getArguments().getBoolean("deleteVideo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavigationActivity) getActivity()).getSupportActionBar().show();
        ((NavigationActivity) getActivity()).getSupportActionBar().setTitle(R.string.trimCut);
        ((NavigationActivity) getActivity()).setMenuVisible(true);
        // The ad shows in either host type, each through its own method.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setAdVisible(true);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(true);
        }


        View rootView = inflater.inflate(R.layout.frag_video_trim, container, false);
        // The binding fills mVideoTrimmer and progressBar and is not kept.
        new VideoTrimFrag_ViewBinding(this, rootView);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set the max duration of the video trim operation
        mVideoTrimmer.setMaxDuration(3000);
        mVideoTrimmer.setOnTrimVideoListener(trimListener);
        mVideoTrimmer.setVideoURI(Uri.fromFile(new File(videoUrl)));
        // A separator is appended so output files land inside the directory. For example, "/x/tmp"
        // becomes "/x/tmp/".
        mVideoTrimmer.setDestinationPath(MediaHelper.getInstance().getTempVideoDir().getPath() + File.separator);
        mVideoTrimmer.setVideoInformationVisibility(true);// show video information
        mVideoTrimmer.setUp();


        // The duration is read once here for cancelAction's long-video check; a source without
        // duration metadata counts as 0, not long.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getActivity(), Uri.fromFile(new File(videoUrl)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDurationMs = duration == null ? 0 : Integer.parseInt(duration);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((NavigationActivity) getActivity()).setMenuVisible(false);
        super.onDestroyView();
    }



}
