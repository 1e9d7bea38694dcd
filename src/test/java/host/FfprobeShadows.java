/*
 * Robolectric shadows that make MediaMetadataRetriever, MediaPlayer, MediaExtractor and VideoView
 * report facts about the real media file on disk. Each entry point first turns its source into a
 * file path with one of the pathOf helpers. It then asks Ffprobe.of for duration, stream presence,
 * size, rotation and frame rate, and registers the result with the Robolectric base shadow as
 * metadata, a MediaInfo, tracks or a duration. The retriever, player and extractor register this
 * before calling super.setDataSource, so the base shadow finds the data there; VideoView sets its
 * duration after super. Frames come from running ffmpeg into a temporary PNG.
 */
package host;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Host part: Robolectric's MediaMetadataRetriever, MediaPlayer, MediaExtractor and VideoView answer from the
 * real file through ffprobe (frames through ffmpeg). Registered in robolectric.properties.
 */
public final class FfprobeShadows {
    private FfprobeShadows() {
    }

    /** The file behind a path, file Uri or MediaStore Uri. */
    static String pathOf(Context context, Uri uri) {
        // A content Uri is resolved through its provider's _data column, the stored file path; the
        // result is null when there is no cursor or no row, or when the provider throws.
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                return c != null && c.moveToFirst() ? c.getString(0) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return uri.getPath();
    }

    /** The file that an open descriptor reads, as the system names it. */
    static String pathOf(FileDescriptor fd) {
        try {
            // Reads the descriptor's private int field fd by reflection and follows the Linux link
            // /proc/self/fd/<n>, whose target is the open file's path. The result is null where
            // the field or /proc is not there.
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + org.robolectric.util.ReflectionHelpers.getField(fd, "fd"))).toString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String pathOf(String path) {
        return path != null && path.startsWith("file:") ? Uri.parse(path).getPath() : path;
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        /**
         * The file last given to load, kept for frame extraction; it is set even when probing
         * failed.
         */
        private String path;

        private void load(DataSource source, String file) {
            path = file;
            Ffprobe facts = Ffprobe.of(file);
            // A failed probe registers an exception for this source, which the base shadow throws
            // from the super.setDataSource call that follows.
            if (facts == null) {
                addException(source, new IllegalArgumentException("Cannot read " + file));
                return;
            }
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(facts.durationMs));
            // An absent stream stores null for its key rather than some other value.
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, facts.hasAudio ? "yes" : null);
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, facts.hasVideo ? "yes" : null);
            if (facts.hasVideo) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(facts.width));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(facts.height));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(facts.rotation));
            }
        }

        @Implementation
        @Override
        protected void setDataSource(String path) {
            // load runs before super, so the base shadow already holds the metadata or the
            // exception when it takes the source.
            load(DataSource.toDataSource(path), pathOf(path));
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri) {
            load(DataSource.toDataSource(context, uri), pathOf(context, uri));
            super.setDataSource(context, uri);
        }

        /** Glide's source: a descriptor opened from a path or from the MediaStore provider. */
        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            // Offset and length only form the DataSource key; the probe reads the whole file
            // behind the descriptor.
            load(DataSource.toDataSource(fd, offset, length), pathOf(fd));
            super.setDataSource(fd, offset, length);
        }

        /** The frame at timeUs (a negative time: the first one), decoded by ffmpeg at the video's own size. */
        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            if (path == null) return null;
            File png = null;
            try {
                png = File.createTempFile("frame", ".png");
                // Microseconds become seconds for -ss, with negatives clamped to zero: -1 gives
                // 0.0 and 2500000 gives 2.5. The option argument is not used. An ffmpeg failure
                // arrives as IllegalStateException from Media.ffmpeg and yields null.
                Media.ffmpeg("-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path, "-frames:v", "1", png.getAbsolutePath());
                return BitmapFactory.decodeFile(png.getAbsolutePath());
            } catch (IOException | IllegalStateException e) {
                return null;
            } finally {
                // The temporary PNG is deleted on success and on failure alike.
                if (png != null) png.delete();
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Implementation
        @Override
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            // Scales the full frame to exactly dstWidth by dstHeight with filtering, without
            // keeping the aspect ratio.
            return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void setDataSource(DataSource source) throws IOException {
            // A MediaInfo is filled in only when none is registered for this source, so one added
            // by a test stays; its second argument, the preparation delay, is zero.
            if (getMediaInfo(source) == null) {
                Ffprobe facts = Ffprobe.of(pathOf(source));
                if (facts != null) addMediaInfo(source, new MediaInfo((int) facts.durationMs, 0));
            }
            super.setDataSource(source);
        }

        /** The file behind a path, file, content or raw resource data source. */
        private static String pathOf(DataSource source) {
            String s;
            try {
                // The DataSource's private dataSource string is the text it was built from, such
                // as a path or a Uri; a reflection failure gives null.
                java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                s = (String) field.get(source);
            } catch (ReflectiveOperationException e) {
                return null;
            }
            Context context = org.robolectric.RuntimeEnvironment.getApplication();
            if (s.startsWith("android.resource:")) {
                Uri uri = Uri.parse(s);
                String name = uri.getPathSegments().size() == 1
                        ? context.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment()))
                        : uri.getLastPathSegment();
                File[] raw = new File("src/main/res/raw").listFiles((dir, file) -> file.startsWith(name + "."));
                return raw != null && raw.length > 0 ? raw[0].getPath() : null;
            }
            // Strings starting with content: or file: go through the Uri helper; anything else is
            // taken as a path.
            return s.startsWith("content:") || s.startsWith("file:") ? FfprobeShadows.pathOf(context, Uri.parse(s)) : s;
        }
    }

    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            Ffprobe facts = Ffprobe.of(pathOf(path));
            DataSource source = DataSource.toDataSource(path);
            if (facts != null && facts.hasVideo) {
                // The video track claims H.264 with the probed size and frame rate, whatever the
                // file's codec, and its sample data is empty.
                MediaFormat video = MediaFormat.createVideoFormat("video/avc", facts.width, facts.height);
                video.setInteger(MediaFormat.KEY_FRAME_RATE, facts.frameRate);
                addTrack(source, video, new byte[0]);
            }
            // Audio is reported as AAC, 44100 Hz and mono, not as probed values. Video is added
            // first, so it is track 0 when present.
            if (facts != null && facts.hasAudio) addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
            super.setDataSource(path);
        }
    }

    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            Ffprobe facts = Ffprobe.of(pathOf(path));
            // The duration in milliseconds, narrowed to int; it is left unset when the probe
            // fails.
            if (facts != null) setDuration((int) facts.durationMs);
        }

        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            Ffprobe facts = Ffprobe.of(pathOf(org.robolectric.RuntimeEnvironment.getApplication(), uri));
            if (facts != null) setDuration((int) facts.durationMs);
        }
    }
}
