/*
 * Finishes a save job. Progress goes to the bar, shifted into its upper half when
 * frag.transformBeforeCrop is set. Failure hides the bar. Success hides it, removes tempPath
 * unless it is the original and, when frag.outputPath is set, resets rotation and crop state,
 * loads the output video, animates the crop panel away and switches the controls from crop mode to
 * main mode. Hooks on the host activity run last. Each event is also logged on the calling thread
 * after its Runnable is posted.
 */
package com.quanerix.cropvideotrim.ui;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import java.io.File;

import app.core.ResizeAnimation;
import ffmpeg.AnimationCallback;
import base.NavigationActivity;

    // 处理完成后加载输出视频并收起裁剪界面的回调
    class MainFrag$SaveTaskCallback implements AnimationCallback {
        @Override
        public void onFailure() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new SaveFailureRunnable());
            Log.d("onFailure", "onFailure");
        }



        @Override
        public void onSuccess() {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            frag.getActivity().runOnUiThread(new SaveSuccessRunnable());
            Log.d("onSuccess", "onSuccess");
        }

        @Override
        public void onProgress(float progress) {
            if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
            int percent = (int) (progress * 100);
            // 0.4 becomes 40 and is posted as 40; a scaled value over 100, such as 1.1 giving 110,
            // is posted as 0.
            if (percent > 100) percent = 0;
            frag.getActivity().runOnUiThread(new SaveProgressRunnable(percent));
            Log.d("onProgress", String.valueOf(percent));
        }

        final MainFrag frag;
        /**
         * Intermediate file from the save; it is deleted on success unless it equals
         * frag.originalPath.
         */
        final String tempPath;

        private class SaveFailureRunnable implements Runnable {
            @Override public void run() {
                // Only the bar is hidden; tempPath and the crop view state are left as they are.
                frag.progressBar.setVisibility(View.GONE);

            }
        }

        private class SaveSuccessRunnable implements Runnable {
            @Override public void run() {
                if (frag.getActivity() == null) return; //  防止在Fragment销毁后继续执行UI更新
                frag.progressBar.setVisibility(View.GONE);

                // The original video is never removed here; the check compares paths as strings.
                if (!tempPath.equals(frag.originalPath)) {
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) tempFile.delete();
                }
                
                // When outputPath is null, the temp file is still removed and the bar hidden, but
                // the screen stays in crop mode.
                if(frag.outputPath != null){
                    frag.hasOriginalVideo = true;
                    // Rotation and crop state are cleared before the output is loaded, so the new
                    // video starts unrotated and uncropped.
                    frag.rotation = 0;
                    frag.resetCropState();
                    frag.loadVideo(frag.outputPath, true, true);
                    frag.mCropView.setImageBitmap(frag.previewBitmap);
                    // 获取裁剪视图的高度和父布局的高度
                    frag.cropLayoutHeight = frag.cropLayout.getHeight();
                    // The heights are read before cropLayout is set to GONE below. cropHiddenY
                    // shrinks the parent by the crop panel's height minus the tool row: with
                    // parent 1600, cropLayout 500 and toolLayout 120, the target is 1600 minus
                    // 380, which is 1220.
                    frag.parentHeight = frag.parent.getHeight();
                    // 获取toolLayout的高度
                    frag.toolHeight = frag.toolLayout.getHeight();
                    // 计算父布局的目标高度
                    frag.cropHiddenY = frag.parentHeight - (frag.cropLayoutHeight - frag.toolHeight);
                    // 使用ObjectAnimator来移动cropLayout
                    ObjectAnimator animator = ObjectAnimator.ofFloat(frag.cropLayout, "translationY", frag.cropLayoutHeight);
                    // The slide moves cropLayout down by its own height in 100 ms, while the
                    // parent resize below runs for 500 ms.
                    animator.setDuration(100); // 设置动画的持续时间
                    // 动态调整父布局的高度
                    ResizeAnimation resizeAnimation = new ResizeAnimation(frag.parent, frag.parentHeight, frag.cropHiddenY);
                    resizeAnimation.setDuration(500); // 动画持续时间
                    frag.parent.startAnimation(resizeAnimation);
                    // Both animations start together: the resize through the parent's
                    // startAnimation and the slide through the ObjectAnimator.
                    animator.start(); // 开始动画
                    // The visibility switch happens at once, right after the animations start;
                    // nothing waits for them to end.
                    frag.cropLayout.setVisibility(View.GONE);
                    frag.mCropView.setVisibility(View.GONE);
                    frag.seeklayout.setVisibility(View.GONE);
                    frag.mainFragControl.setVisibility(View.VISIBLE);
                    frag.cropFragControl.setVisibility(View.GONE);
                    frag.updatePlayPauseIcon();

                    // Only one of these two branches runs, HomeActivity being checked first; an
                    // activity of neither type skips the ad change.
                    if (frag.getActivity() instanceof HomeActivity) {
                        ((HomeActivity) frag.getActivity()).setAdVisible(false);
                    } else if (frag.getActivity() instanceof SubActivity) {
                        ((SubActivity) frag.getActivity()).updateAdVisibility(false);
                    }

                    // This is a separate check, so a NavigationActivity that also matches one of
                    // the branches above gets both calls.
                    if (frag.getActivity() instanceof NavigationActivity) {
                        ((NavigationActivity) frag.getActivity()).onEditFinished();
                    }

                }
            }
        }

        private class SaveProgressRunnable implements Runnable {
            final int percent;
            public SaveProgressRunnable(int percent) { this.percent = percent; }
            /**
             * With transformBeforeCrop the save fills the second half of the bar after cropping, so 40
             * percent shows as 70. Without it the save uses the full 0 to 100 range.
             */
            @Override public void run() { frag.setProgress(frag.transformBeforeCrop ? 50 + percent / 2 : percent); }
        }

        MainFrag$SaveTaskCallback(MainFrag frag, String tempPath) {
            this.frag = frag;
            this.tempPath = tempPath;
        }
    }
