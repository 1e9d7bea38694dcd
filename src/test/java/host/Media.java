package host;

import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test and start support: media made with Debian's ffmpeg, and the MediaStore host part. */
public final class Media {
    private Media() {
    }

    /** Runs ffmpeg with the given arguments and fails on a non-zero exit. */
    public static void ffmpeg(String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test-pattern video, with a 440 Hz tone when withAudio. */
    public static File video(File out, double seconds, int w, int h, boolean withAudio) {
        out.getParentFile().mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=25"));
        if (withAudio) args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440"));
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        if (withAudio) args.addAll(Arrays.asList("-c:a", "aac", "-shortest"));
        args.add(out.getAbsolutePath());
        ffmpeg(args.toArray(new String[0]));
        return out;
    }

    /** An mp3 sine tone. */
    public static File tone(File out, double seconds, int hz) {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=" + hz, "-t", String.valueOf(seconds), "-c:a", "libmp3lame", out.getAbsolutePath());
        return out;
    }

    public static Ffprobe probe(File file) {
        return Ffprobe.of(file.getAbsolutePath());
    }

    /** Registers the MediaStore provider over the emulated external storage. */
    public static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * With native graphics, sets them up on this (main) thread before the app runs: first used on one
     * of Glide's threads, they abort the process.
     */
    public static void loadNativeGraphics() {
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** The user's yes to the last MediaStore delete request: its files are deleted. */
    public static void approveDeleteRequest() {
        for (Uri uri : MediaStoreProvider.pendingDeletes) {
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().delete(uri, null, null);
        }
        MediaStoreProvider.pendingDeletes.clear();
    }
}
