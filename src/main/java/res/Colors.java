package res;

/**
 * The app's R.color values that the audio picker screens use.
 */
public final class Colors {
    private Colors() {
    }

    public static final int share_bar_text_color = com.quanerix.cropvideotrim.R.color.share_bar_text_color;
}
