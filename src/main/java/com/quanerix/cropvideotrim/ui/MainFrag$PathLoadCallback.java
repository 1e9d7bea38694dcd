/*
 * Handles a load keyed by a path string. Success and failure each post one Runnable to the UI
 * thread. Progress takes two posts before the bar is updated, and each hop checks the activity
 * again. Success hides the bar, calls frag.loadVideo on the path and shows frag.previewBitmap in
 * mCropView. Failure hides the bar and deletes whatever file exists at the path.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import java.io.File;

import ffmpeg.AnimationCallback;

    // 从指定路径加载视频完成后触发的回调
    class MainFrag$PathLoadCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathLoadFailureRunnable());
        }

        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathLoadSuccessRunnable());
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new PathLoadProgressRunnable(progress));
        }

        final MainFrag frag;
        /**
         * Used both as the loadVideo argument and, on failure, as the file to delete.
         */
        final String path;

        private class PathLoadProgressRunnable implements Runnable {
            final float fraction;
            public PathLoadProgressRunnable(float progress) { fraction = progress; }
            /**
             * Performs the actual bar update after the second post, reading fraction from the
             * enclosing Runnable, so the value captured at the callback is the one shown.
             */
            private class PathLoadProgressPostRunnable implements Runnable {
                @Override public void run() {
                    if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                    // 0.42 becomes 42; a fraction that scales past 100, such as 1.3 giving 130,
                    // displays as 0.
                    int percent = (int) (fraction * 100);
                    if (percent > 100) percent = 0;
                    frag.setProgress(percent);
                }
            }
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                // This runnable already runs through runOnUiThread and posts a second one.
                // frag.getActivity() is checked again at each hop because it can become null in between.
                frag.getActivity().runOnUiThread(new PathLoadProgressPostRunnable());
            }
        }

        private class PathLoadFailureRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                try {
                    // A null path makes the File constructor throw NullPointerException, which
                    // this catch prints and absorbs like a failed delete.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class PathLoadSuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);
                // Both flags are passed as true, the same as in the other load callbacks;
                // previewBitmap is read only after this call returns.
                frag.loadVideo(path, true,true);
                frag.mCropView.setImageBitmap(frag.previewBitmap);
            }
        }

        MainFrag$PathLoadCallback(MainFrag frag, String path) {
            this.frag = frag;
            this.path = path;
        }


    }
