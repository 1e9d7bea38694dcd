/*
 * Handles a path-based load with one UI-thread hop per event and an activity check inside each
 * posted Runnable. Progress shows the fraction as a 0 to 100 percent. Success hides the bar, loads
 * the path through frag.loadVideo and sets frag.previewBitmap on mCropView. Failure hides the bar
 * and deletes the file at the path when one exists.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import java.io.File;

import ffmpeg.AnimationCallback;

    // 按路径加载视频完成后触发的回调
    class MainFrag$PathSyncCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathSyncFailureRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathSyncSuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathSyncProgressRunnable(progress));
        }

        final MainFrag frag;
        /**
         * Shared by the success Runnable as the video to load and by the failure Runnable as the
         * file to remove.
         */
        final String path;

        private class PathSyncProgressRunnable implements Runnable {
            final float fraction;
            public PathSyncProgressRunnable(float progress) { fraction = progress; }
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                // Truncation means 0.059 shows as 5; an over-range value such as 1.02, which gives
                // 102, shows as 0.
                int percent = (int) (fraction * 100);
                if (percent > 100) percent = 0;
                frag.setProgress(percent);
            }
        }

        private class PathSyncFailureRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                try {
                    // A null path throws in the File constructor; that exception is caught,
                    // printed and does not reach the UI thread's caller.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class PathSyncSuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);
                // The bitmap handed to mCropView on the next line is the one previewBitmap holds
                // after this load.
                frag.loadVideo(path, true,true);
                frag.mCropView.setImageBitmap(frag.previewBitmap);
            }
        }

        MainFrag$PathSyncCallback(MainFrag frag, String path) {
            this.frag = frag;
            this.path = path;
        }


    }
