package res;

/**
 * The app's R.string values that the audio picker screens use.
 */
public final class Strings {
    private Strings() {
    }

    public static final int alert_title_failure = com.quanerix.cropvideotrim.R.string.alert_title_failure;
    public static final int alert_ok_button = com.quanerix.cropvideotrim.R.string.alert_ok_button;
    public static final int sdcard_readonly = com.quanerix.cropvideotrim.R.string.sdcard_readonly;
    public static final int sdcard_shared = com.quanerix.cropvideotrim.R.string.sdcard_shared;
    public static final int no_sdcard = com.quanerix.cropvideotrim.R.string.no_sdcard;
    public static final int select_storage = com.quanerix.cropvideotrim.R.string.select_storage;
    public static final int fileNotFound = com.quanerix.cropvideotrim.R.string.fileNotFound;
}
