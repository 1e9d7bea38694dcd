/*
 * Exercises the editor, MainFrag inside SubActivity, end to end on generated clips: crop, rotate,
 * trim, speed, merge, GIF, audio extraction, music, watermark and purchase effects, checked
 * through ffprobe, ffmpeg frame dumps and file headers. open() builds the activity and stores it
 * and the fragment found by tag in the fields every helper reads, so it must run before them in
 * each test. Tool exports finish asynchronously, so tests wait either for the fragment's videoPath
 * or hasOriginalVideo to change or, for Done, GIF and audio, for ShareActivity to be started and
 * then read its imagePath. The whole class runs in NATIVE graphics mode.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseManager;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.addmusic.SelectMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Ffprobe;
import host.Media;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragTest {
    private SubActivity activity;
    private MainFrag frag;

    /**
     * Writes the clip under DCIM with the given length in seconds, size and audio choice.
     */
    private File video(String name, double seconds, int w, int h, boolean withAudio) {
        return Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), seconds, w, h, withAudio);
    }

    private void open(File video) {
        Media.loadNativeGraphics();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(MainFrag.class.getName()).putExtras(MainFrag.createArgsBundle(video.getAbsolutePath(), null));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        frag = (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
    }

    private void idle() {
        // Advances 600 ms of simulated time, so delayed posts such as animations run as well as
        // pending tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Up to 600 rounds of 100 ms of wall time plus 100 ms of looper time; unlike the polling
     * helpers in the other test classes, it asserts the condition at the end, so a timeout fails
     * the test.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the wall clock's pace, as the timestamped file names need
        }
        assertTrue(done.getAsBoolean());
    }

    /** The activity the editor started, checked to be ShareActivity showing mediaType. */
    private File shared(String mediaType) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The intent is held in a one-slot array because the lambda can only capture effectively
        // final variables; once one has been popped it is kept, so later polls do not consume
        // another intent.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(mediaType, started[0].getStringExtra("mediaType"));
        return new File(started[0].getStringExtra("imagePath"));
    }

    /** A finger's touches, sent through the window at these window coordinates. */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no meta state; dispatching
        // through the activity routes the event to whichever view lies under the point.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags the range bar's thumb at value {@code from} (percent) to {@code to}, at the bar's middle height. */
    private void drag(RangeSeekBarView bar, float from, float to) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // w is the thumb bitmap's width, and the usable track is the bar's width minus one thumb
        // on each side, so p percent sits at left + w + p*usable/100; for a 1000 px bar with 50 px
        // thumbs, 20 percent lands 50 + 900*0.2 = 230 px from the bar's left.
        float w = bar.getThumbs().get(0).getWidthBitmap(), usable = bar.getWidth() - 2 * w, y = at[1] + bar.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, at[0] + w + from * usable / 100f, y);
        touch(MotionEvent.ACTION_MOVE, at[0] + w + to * usable / 100f, y);
        touch(MotionEvent.ACTION_UP, at[0] + w + to * usable / 100f, y);
    }

    @Test
    public void cropSquareOf320x240Gives240x240() throws Exception {
        open(video("crop.mp4", 2, 320, 240, true));
        click(R.id.cropVideo);
        RecyclerView ratios = activity.findViewById(R.id.cropRecycle);
        // For 320x240 a 1:1 crop keeps the full 240 height, giving 240x240.
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick(); // "Instagram", 1:1
        click(R.id.doneCrop);
        // The crop counts as finished once the fragment's hasOriginalVideo flag is true; videoPath
        // is then read as the output.
        waitFor(() -> frag.hasOriginalVideo);

        Ffprobe out = Media.probe(new File(frag.videoPath));
        assertEquals(240, out.width);
        assertEquals(240, out.height);
    }

    @Test
    public void rotateThenFreeCropGivesTurnedSize() throws Exception {
        open(video("turn.mp4", 2, 320, 240, false));
        click(R.id.cropVideo);
        // One quarter turn with no ratio chosen swaps the sides, so 320x240 becomes 240x320.
        click(R.id.rightRotate);
        click(R.id.doneCrop);
        waitFor(() -> frag.hasOriginalVideo);

        Ffprobe out = Media.probe(new File(frag.videoPath));
        assertEquals(240, out.width);
        assertEquals(320, out.height);
    }

    @Test
    public void doneForUnpaidUserSavesWatermarkedCopyAndShares() throws Exception {
        File source = video("done.mp4", 2, 320, 240, true);
        open(source);
        // An unpaid user's banner container holds one child; the purchase test expects none.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adContainerView)).getChildCount());
        click(R.id.done);
        File saved = shared("video");

        // The saved copy goes to Movies/CropVideo and keeps the 2 s length within 300 ms.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CropVideo"), saved.getParentFile());
        assertEquals(2000, Media.probe(saved).durationMs, 300);
        assertWatermarked(source, saved);
    }

    /** The watermark corner differs from the source far more than the opposite corner does. */
    private static void assertWatermarked(File source, File saved) throws Exception {
        // Mean absolute byte difference over each 40x20 RGB corner. The watermark corner must
        // differ by more than 20 levels on average and by over four times the opposite corner,
        // which allows for re-encoding noise in both.
        double mark = difference(corner(source, true), corner(saved, true)), rest = difference(corner(source, false), corner(saved, false));
        assertTrue(mark + " vs " + rest, mark > 20 && mark > 4 * rest);
    }

    private static double difference(byte[] a, byte[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return sum / a.length;
    }

    /** The bottom-right 40x20 pixels of the frame at 1 s, where the watermark goes (else the top-left ones). */
    private static byte[] corner(File video, boolean watermark) throws Exception {
        File raw = File.createTempFile("corner", ".rgb");
        // Seeks to 1 s and crops the bottom-right 40x20 (x = iw-40, y = ih-20) or the top-left
        // one, giving 40*20*3 = 2400 bytes of rgb24.
        Media.ffmpeg("-ss", "1", "-i", video.getAbsolutePath(), "-frames:v", "1", "-vf", watermark ? "crop=40:20:iw-40:ih-20" : "crop=40:20:0:0", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getAbsolutePath());
        return Files.readAllBytes(raw.toPath());
    }

    @Test
    public void unreadableInputEndsInErrorPath() throws Exception {
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "broken.mp4");
        open(video("broken.mp4", 2, 320, 240, false));
        // The clip is valid when the editor opens and is then overwritten with three bytes, so the
        // crop export cannot read it.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        click(R.id.cropVideo);
        activity.findViewById(R.id.doneCrop).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);

        // After the failure the fragment keeps the broken path and hasOriginalVideo stays false.
        assertFalse(frag.hasOriginalVideo);
        assertEquals(broken.getAbsolutePath(), frag.videoPath);

        click(R.id.done); // the watermarked save cannot read it either
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(R.string.txt_problem), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watermarkSwapStopsWhenTheEditorCloses() {
        Media.loadNativeGraphics();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(MainFrag.class.getName())
                .putExtras(MainFrag.createArgsBundle(video("swap.mp4", 2, 320, 240, false).getAbsolutePath(), null));
        ActivityController<SubActivity> editor = Robolectric.buildActivity(SubActivity.class, intent).setup();
        // Three simulated seconds let the watermark's alpha changes begin before the editor is
        // torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View mark = editor.get().findViewById(R.id.watermark_image);
        editor.pause().stop().destroy();
        float alpha = mark.getAlpha();
        // After destroy, 40 steps of 100 ms must leave the alpha exactly unchanged, so nothing
        // keeps animating the view.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(alpha, mark.getAlpha(), 0f);
        }
    }

    @Test
    public void trimTwoToFiveSecondsOfTenGivesThree() throws Exception {
        File source = video("trim.mp4", 10, 320, 240, true);
        open(source);
        click(R.id.editVideo);
        RangeSeekBarView bar = activity.findViewById(R.id.timeLineBar);
        // Left thumb 0 to 20 percent and right thumb 100 to 50 percent of a 10 s clip select 2 s
        // to 5 s, hence the 3000 ms checked below.
        drag(bar, 0f, 20f);
        drag(bar, 100f, 50f);
        click(R.id.doneTrim);
        waitFor(() -> !frag.videoPath.equals(source.getAbsolutePath()));

        assertEquals(3000, Media.probe(new File(frag.videoPath)).durationMs, 300);
    }

    @Test
    public void fastTimesTwoHalvesTheDuration() throws Exception {
        File source = video("fast.mp4", 4, 320, 240, true);
        open(source);
        click(R.id.slowFastVideo);
        click(R.id.tvFast);
        // Fast mode plus one step is expected to give 2x, so the 4 s clip becomes 2 s, and its
        // audio must remain.
        click(R.id.ivSpeedPlus);
        click(R.id.doneSlowFast);
        waitFor(() -> !frag.videoPath.equals(source.getAbsolutePath()));

        Ffprobe out = Media.probe(new File(frag.videoPath));
        assertEquals(2000, out.durationMs, 300);
        assertTrue(out.hasAudio);
    }

    @Test
    public void mergeTwoAndThreeSecondClipsGivesFiveAtMediumSize() throws Exception {
        File first = video("merge1.mp4", 2, 320, 240, true);
        File second = video("merge2.mp4", 3, 640, 360, true);
        open(first);
        click(R.id.joinVideo);
        click(R.id.ivAddVideoToMerge);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(second.getAbsolutePath()));
        // The picker returns its chosen paths as a string list under the result extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        idle();
        RecyclerView rows = activity.findViewById(R.id.rvMergeVideos);
        // Row 0 is the open video and must not show a remove button; row 1, the added clip, does.
        assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemoveMergeItem).isShown()); // the current video stays
        assertTrue(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivRemoveMergeItem).isShown());
        click(R.id.tvMedium);
        click(R.id.doneMerge);
        // After Medium is chosen, the dialog's with-audio option starts the merge; the 2 s and 3 s
        // clips give 5 s at 720x1280 with sound.
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_with_audio).performClick();
        waitFor(() -> !frag.videoPath.equals(first.getAbsolutePath()));

        Ffprobe out = Media.probe(new File(frag.videoPath));
        assertEquals(5000, out.durationMs, 300);
        assertEquals(720, out.width);
        assertEquals(1280, out.height);
        assertTrue(out.hasAudio);
    }

    @Test
    public void mergeRowsScrolledBackShowNoRemoveButtonOnTheCurrentVideo() {
        File clip = video("rows.mp4", 1, 160, 120, false);
        open(clip);
        click(R.id.joinVideo);
        // Twelve added copies make thirteen rows, enough to scroll; going to the end and back
        // rebinds row 0 from a recycled holder, which must still hide the remove button.
        for (int i = 0; i < 12; i++) {
            click(R.id.ivAddVideoToMerge);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(clip.getAbsolutePath()))));
        }
        idle();
        RecyclerView rows = activity.findViewById(R.id.rvMergeVideos);
        rows.scrollToPosition(12);
        idle();
        rows.scrollToPosition(0);
        idle();
        assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemoveMergeItem).isShown());
    }

    @Test
    public void gifIsAGif() throws Exception {
        open(video("gif.mp4", 2, 320, 240, false));
        click(R.id.videoToGif);
        click(R.id.doneGIF);
        File gif = shared("gif");
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CropVideo"), gif.getParentFile());
        assertTrue(gif.getName().startsWith("Gif_"));

        // A GIF file starts with the ASCII bytes GIF8.
        assertEquals("GIF8", new String(Arrays.copyOf(Files.readAllBytes(gif.toPath()), 4), "US-ASCII"));
    }

    @Test
    public void extractAudioGivesMp3OfTheVideoLength() throws Exception {
        open(video("sound.mp4", 3, 320, 240, true));
        click(R.id.extractAudio);
        click(R.id.doneExtractAudio);
        File mp3 = shared("audio");

        assertTrue(mp3.getName().endsWith(".mp3"));
        Ffprobe out = Media.probe(mp3);
        assertTrue(out.hasAudio);
        assertFalse(out.hasVideo);
        assertEquals(3000, out.durationMs, 300);
    }

    @Test
    public void extractFromSilentVideoShowsToast() throws Exception {
        open(video("silent.mp4", 2, 320, 240, false));
        click(R.id.extractAudio);
        click(R.id.doneExtractAudio);

        assertEquals(activity.getString(R.string.video_sound_warning), ShadowToast.getTextOfLatestToast());
        // No mp3 may appear in Music/CropVideo for a silent video; list returns null if the folder
        // was never created.
        String[] music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CropVideo").list((d, n) -> n.endsWith(".mp3"));
        assertTrue(music == null || music.length == 0);
    }

    @Test
    public void bundledTrackChosenInSelectMusicBecomesTheEditorsMusic() throws Exception {
        open(video("bundled.mp4", 2, 320, 240, false));
        click(R.id.cropMusic);
        click(R.id.addMusic);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, picker).setup().get();
        idle();
        RecyclerView tracks = select.findViewById(R.id.rv_music_list);
        // Sixteen bundled tracks are listed; the first one's done button returns the result the
        // editor receives next.
        assertEquals(16, tracks.getAdapter().getItemCount());
        tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();

        // The chosen music is cut to the 2 s video length within 200 ms, and its volume bar starts
        // at 100.
        assertEquals(2000, Media.probe(new File(frag.musicPath)).durationMs, 200);
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.sbVolumeAudio)).getProgress());
    }

    @Test
    public void trackPreviewIsReleasedWhenItEndsAndWhenTheScreenCloses() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created so each one's state can be checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<SelectMusicActivity> select = Robolectric.buildActivity(SelectMusicActivity.class).setup();
        RecyclerView tracks = select.get().findViewById(R.id.rv_music_list);
        tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play_music).performClick();
        // The first player must reach END, the state after release, once its 2 s track ends; the
        // second must reach END when the screen is destroyed mid-play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the 2 s track plays to its end
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_play_music).performClick();
        select.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    /** A 4 s silent video with a 2 s tone chosen as its music (the 301 result), the music bar at musicBar, then Done. */
    private File saveWithMusic(String name, int musicBar) throws Exception {
        File tone = Media.tone(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name + ".mp3"), 2, 440);
        open(video(name + ".mp4", 4, 320, 240, false));
        click(R.id.cropMusic);
        click(R.id.addMusic);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The result carries the tone's path as data with volume 1 and loop true, the form the
        // editor takes from the music picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(tone.getAbsolutePath())).putExtra("volume", 1f).putExtra("loop", true));
        idle();
        ((SeekBar) activity.findViewById(R.id.sbVolumeAudio)).setProgress(musicBar);
        click(R.id.doneMusic);
        click(R.id.done);
        return shared("video");
    }

    /** The first audio stream's length in ms and mean level in dB (ffmpeg's volumedetect). */
    private static double[] audio(File file) throws Exception {
        // Runs ffmpeg's volumedetect on the first audio stream into the null muxer; stderr is
        // merged into stdout so the progress and statistics lines can be parsed.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-i", file.getAbsolutePath(), "-map", "0:a:0", "-af", "volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        Matcher time = Pattern.compile("time=(\\d+):(\\d+):([\\d.]+)").matcher(out), mean = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(out);
        double ms = 0;
        while (time.find()) ms = ((Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2))) * 60 + Double.parseDouble(time.group(3))) * 1000;
        // Fails with ffmpeg's full output if no mean_volume line was printed.
        assertTrue(out, mean.find());
        return new double[]{ms, Double.parseDouble(mean.group(1))};
    }

    @Test
    public void musicIsLoopedToTheVideoLengthAndFollowsItsVolumeBar() throws Exception {
        // Both saves loop the 2 s tone over the 4 s video; the second uses a name with a space and
        // a volume bar of 20, and must come out more than 10 dB quieter than the one at 100.
        double[] full = audio(saveWithMusic("music1", 100)), low = audio(saveWithMusic("music 2", 20));
        assertEquals(4000, full[0], 300);
        assertEquals(4000, low[0], 300);
        assertTrue(low[1] < full[1] - 10);
    }

    @Test
    public void purchaseHidesBannerAndWatermark() throws Exception {
        // A monthly subscription is recorded before the editor opens so it starts as a paid user.
        PurchaseManager.getInstance(RuntimeEnvironment.getApplication()).recordPurchaseForTest(RuntimeEnvironment.getApplication().getString(R.string.monthly_subs));
        File source = video("paid.mp4", 2, 320, 240, true);
        open(source);
        ViewGroup banner = activity.findViewById(R.id.adContainerView);
        assertEquals(0, banner.getChildCount());
        click(R.id.done);

        // With the purchase, the bottom-right corner of the saved copy must match the source byte
        // for byte.
        assertArrayEquals(corner(source, true), corner(shared("video"), true));
    }

    @Test
    public void watermarkBadgeTappedOnAPortraitVideoThenNoThanksKeepsTheWatermark() throws Exception {
        File source = video("badge.mp4", 2, 360, 640, true);
        open(source);
        View badge = activity.findViewById(R.id.watermark_rel);
        int[] at = new int[2];
        badge.getLocationInWindow(at);
        // The badge is tapped with a down and up pair at its centre, sent through the window.
        touch(MotionEvent.ACTION_DOWN, at[0] + badge.getWidth() / 2f, at[1] + badge.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, at[0] + badge.getWidth() / 2f, at[1] + badge.getHeight() / 2f);
        idle();
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchasePremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("Watermark", premium.getStringExtra("fromActivity"));
        // Answering the premium screen with noThanks must leave the watermark in the saved video.
        shadowOf(activity).receiveResult(premium, Activity.RESULT_OK, new Intent().putExtra("value", "noThanks"));
        idle();
        click(R.id.done);

        assertWatermarked(source, shared("video"));
    }
}
