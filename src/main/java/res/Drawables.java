package res;

/**
 * The app's R.drawable values that the audio picker screens use.
 */
public final class Drawables {
    private Drawables() {
    }

    public static final int ic_effect_back = com.quanerix.cropvideotrim.R.drawable.ic_effect_back;
}
