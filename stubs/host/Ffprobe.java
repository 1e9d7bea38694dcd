/*
 * Host part (not app code): what Debian's ffprobe says of a media file, for the stand-ins and the
 * Robolectric host parts that answer MediaStore, MediaMetadataRetriever, MediaPlayer and
 * MediaExtractor from real files.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class Ffprobe {
    public long durationMs;
    public int width;
    public int height;
    /** Clockwise degrees, as Android reports a video's rotation. */
    public int rotation;
    public int frameRate;
    public boolean hasVideo;
    public boolean hasAudio;

    /** The facts of the file, or null when ffprobe can't read it. */
    public static Ffprobe of(String path) {
        if (path == null || !new File(path).isFile()) return null;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height,r_frame_rate:stream_side_data=rotation",
                    "-of", "default=nw=1", path).redirectErrorStream(true).start();
            Ffprobe facts = new Ffprobe();
            boolean read = false;
            String type = "";
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq), value = line.substring(eq + 1).trim();
                    switch (key) {
                        case "codec_type":
                            type = value;
                            facts.hasVideo |= type.equals("video");
                            facts.hasAudio |= type.equals("audio");
                            break;
                        case "width": if (type.equals("video") && facts.width == 0) facts.width = Integer.parseInt(value); break;
                        case "height": if (type.equals("video") && facts.height == 0) facts.height = Integer.parseInt(value); break;
                        case "rotation": facts.rotation = ((-(int) Math.round(Double.parseDouble(value))) % 360 + 360) % 360; break;
                        case "r_frame_rate":
                            String[] f = value.split("/");
                            if (type.equals("video") && f.length == 2 && !f[1].equals("0"))
                                facts.frameRate = (int) Math.round(Double.parseDouble(f[0]) / Double.parseDouble(f[1]));
                            break;
                        case "duration":
                            if (!value.equals("N/A")) {
                                facts.durationMs = Math.round(Double.parseDouble(value) * 1000);
                                read = true;
                            }
                            break;
                        default:
                    }
                }
            }
            return p.waitFor() == 0 && read ? facts : null;
        } catch (Exception e) {
            return null;
        }
    }
}
