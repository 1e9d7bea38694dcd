package res;

/**
 * The app's R.layout values that the audio picker screens use.
 */
public final class Layouts {
    private Layouts() {
    }

    public static final int activity_audio_pick = com.quanerix.cropvideotrim.R.layout.activity_audio_pick;
}
