/*
 * Reacts to a job tied to a File by hopping each event to the UI thread, where every posted
 * Runnable checks the activity again because the fragment can detach between posting and running.
 * Progress drives the bar over the full 0 to 100 range. Success hides the bar, loads the file's
 * path through frag.loadVideo and shows frag.previewBitmap in mCropView. Failure hides the bar and
 * deletes the file.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import ffmpeg.AnimationCallback;

import java.io.File;

    // 加载视频完成后触发的回调
    class MainFrag$FileLoadCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileLoadFailureRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileLoadSuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new FileLoadProgressRunnable(progress));
        }

        final MainFrag frag;
        /**
         * May be null; the failure path checks for that, but the success path calls getPath on it
         * directly.
         */
        final File file;

        private class FileLoadProgressRunnable implements Runnable {
            final float fraction;
            public FileLoadProgressRunnable(float progress) { fraction = progress; }
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                // A fraction of 0.37 shows as 37; values above 1.0, such as 1.05 giving 105, are
                // shown as 0.
                int percent = (int) (fraction * 100);
                if (percent > 100) percent = 0;
                frag.setProgress(percent);
            }
        }

        private class FileLoadFailureRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                try {
                    // Any exception from exists or delete is printed and swallowed, so the
                    // Runnable always completes after the bar is hidden.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class FileLoadSuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);
                // mCropView is set only after loadVideo returns, so it receives whatever
                // previewBitmap holds at that point.
                frag.loadVideo(file.getPath(), true,true);
                frag.mCropView.setImageBitmap(frag.previewBitmap);
            }
        }

        MainFrag$FileLoadCallback(MainFrag frag, File file) {
            this.frag = frag;
            this.file = file;
        }


    }
