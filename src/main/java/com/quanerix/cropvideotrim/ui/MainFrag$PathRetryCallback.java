/*
 * Reacts to a path-based load by posting each event to the UI thread, and checks the activity
 * again inside every Runnable. Progress takes an extra post before the fraction reaches the bar as
 * a 0 to 100 percent. Success hides the bar, calls frag.loadVideo on the path and puts
 * frag.previewBitmap into mCropView. Failure hides the bar and deletes the file at the path, if
 * present.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import java.io.File;

import ffmpeg.AnimationCallback;

    // 按路径加载视频完成后触发的回调
    class MainFrag$PathRetryCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathRetryFailureRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathRetrySuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathRetryProgressRunnable(progress));
        }

        final MainFrag frag;
        /**
         * Both the loadVideo argument on success and the file deleted on failure.
         */
        final String path;

        private class PathRetryProgressRunnable implements Runnable {
            final float fraction;
            public PathRetryProgressRunnable(float progress) { fraction = progress; }
            /**
             * Runs the bar update at the end of the two-hop chain; fraction is read from the outer
             * Runnable, so the value captured when the event arrived is the one drawn.
             */
            private class PathRetryProgressPostRunnable implements Runnable {
                @Override public void run() {
                    if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                    // With 0.75 the bar shows 75; with 1.2 the scaled 120 is over 100 and becomes
                    // 0.
                    int percent = (int) (fraction * 100);
                    if (percent > 100) percent = 0;
                    frag.setProgress(percent);
                }
            }
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                // This runnable is itself run through runOnUiThread and then posts the actual
                // update. Each hop re-checks frag.getActivity(), which may become null between them.
                frag.getActivity().runOnUiThread(new PathRetryProgressPostRunnable());
            }
        }

        private class PathRetryFailureRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                try {
                    // If path is null, the File constructor throws NullPointerException; the catch
                    // prints it and the bar stays hidden.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class PathRetrySuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);
                // mCropView takes previewBitmap only after loadVideo finishes with this path.
                frag.loadVideo(path, true,true);
                frag.mCropView.setImageBitmap(frag.previewBitmap);
            }
        }

        MainFrag$PathRetryCallback(MainFrag frag, String path) {
            this.frag = frag;
            this.path = path;
        }


    }
