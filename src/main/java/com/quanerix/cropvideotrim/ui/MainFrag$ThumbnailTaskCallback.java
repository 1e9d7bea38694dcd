/*
 * On success, stores audioPath as frag.musicPath and then, on the UI thread, starts
 * frag.exportWithMusic with the current frag.videoPath and that music path. Failure posts a
 * Runnable that hides the bar. Progress is halved onto the first half of the bar and is set
 * straight from the calling thread without runOnUiThread.
 */
package com.quanerix.cropvideotrim.ui;

import android.util.Log;
import android.view.View;

import ffmpeg.AnimationCallback;

    // 任务完成后记录音乐路径并导出视频的回调
    class MainFrag$ThumbnailTaskCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new ThumbnailHideProgressRunnable());
        }



        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new ThumbnailSuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            int percent = (int) (progress * 100);
            if (percent > 100) percent = 0;
            // 0.6 gives 60, which shows as 30; a scaled value over 100 shows as 0.
            frag.setProgress(percent / 2);
            Log.d("onProgress", String.valueOf(percent));
        }

        final MainFrag frag;
        final String audioPath;

        MainFrag$ThumbnailTaskCallback(MainFrag frag, String audioPath) {
            this.frag = frag;
            this.audioPath = audioPath;
        }

        private class ThumbnailSuccessRunnable implements Runnable {
            @Override public void run() {

                // musicPath is stored before export starts, so the field and the argument passed
                // to exportWithMusic hold the same path.
                frag.musicPath = audioPath;
                frag.exportWithMusic(frag.videoPath, frag.musicPath);
            }
        }

        private class ThumbnailHideProgressRunnable implements Runnable {
            @Override public void run() {
                frag.progressBar.setVisibility(View.GONE);
            }
        }
    }
