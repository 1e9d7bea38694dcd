/*
 * Turns the crop job's progress, success and failure events into Runnables posted to the
 * fragment's UI thread. Progress fills only the first half of the bar. Success deletes the job's
 * source file unless it is the fragment's originalPath, then passes targetPath and cropRect to
 * frag.cropOnly for the next step. Failure only hides the progress bar.
 */
package com.quanerix.cropvideotrim.ui;

import android.graphics.RectF;
import android.view.View;

import java.io.File;

import ffmpeg.AnimationCallback;

    // 任务完成后删除临时源文件并继续裁剪的回调
    class MainFrag$CropTaskCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new HideProgressRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new CleanupAndApplyRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            // The fraction is scaled and truncated to a whole percent, so 0.456 becomes 45.
            // Anything past 100 is shown as 0, so 1.2 gives 120 and then 0.
            int percent = (int) (progress * 100);
            if (percent > 100) percent = 0;
            frag.getActivity().runOnUiThread(new CropProgressRunnable(percent));
        }

        /**
         * These four values are fixed at construction and read later by the posted Runnables, each
         * on the UI thread.
         */
        final MainFrag frag;
        final String sourcePath;
        final String targetPath;
        final RectF cropRect;

        private class CropProgressRunnable implements Runnable {
            final int percent;
            public CropProgressRunnable(int percent) { this.percent = percent; }
            /**
             * Halving maps this job onto 0 to 50 of the bar, so 80 percent displays as 40.
             */
            @Override public void run() { frag.setProgress(percent / 2); }
        }
        
        private class CleanupAndApplyRunnable implements Runnable {
            @Override public void run() {
                // The user's original video is never deleted; only a different intermediate file
                // is removed. The delete finishes before cropOnly starts on targetPath.
                if (!sourcePath.equals(frag.originalPath)) {
                    File tempFile = new File(sourcePath);
                    if (tempFile.exists()) tempFile.delete();
                }
                frag.cropOnly(targetPath, cropRect);
            }
        }

        private class HideProgressRunnable implements Runnable {
            @Override public void run() {
                frag.progressBar.setVisibility(View.GONE);
            }
        }

        MainFrag$CropTaskCallback(MainFrag frag, String sourcePath, String targetPath, RectF cropRect) {
            this.frag = frag;
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.cropRect = cropRect;
        }


    }
