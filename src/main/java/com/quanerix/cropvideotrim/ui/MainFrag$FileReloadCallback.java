/*
 * Handles the same three events as a file load, each posted to the UI thread with a fresh activity
 * check inside the Runnable. Progress maps the fraction to a 0 to 100 bar. Success hides the bar,
 * loads the file through frag.loadVideo with both flags true and puts frag.previewBitmap into
 * mCropView. Failure hides the bar and removes the file from disk.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import ffmpeg.AnimationCallback;

import java.io.File;

    // 加载视频完成后触发的回调
    class MainFrag$FileReloadCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileReloadFailureRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileReloadSuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileReloadProgressRunnable(progress));
        }

        final MainFrag frag;
        /**
         * The file is read on the UI thread by both the success and failure Runnables; a null file
         * is tolerated only by the failure path.
         */
        final File file;

        private class FileReloadProgressRunnable implements Runnable {
            final float fraction;
            public FileReloadProgressRunnable(float progress) { fraction = progress; }
            @Override public void run() {
                if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
                // The value is truncated rather than rounded: 0.999 shows as 99. Results over 100,
                // for example 1.1 giving 110, drop to 0.
                int percent = (int) (fraction * 100);
                if (percent > 100) percent = 0;
                frag.setProgress(percent);
            }
        }

        private class FileReloadFailureRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                // 失败时删除文件
                try {
                    // Exceptions here are printed and ignored, so a delete that throws leaves the
                    // bar hidden and nothing else changed.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class FileReloadSuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; // 防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);
                // loadVideo runs before the bitmap is set, so mCropView gets previewBitmap as it
                // stands after the load.
                frag.loadVideo(file.getPath(), true, true);
                frag.mCropView.setImageBitmap(frag.previewBitmap);
            }
        }

        MainFrag$FileReloadCallback(MainFrag frag, File file) {
            this.frag = frag;
            this.file = file;
        }
    }
