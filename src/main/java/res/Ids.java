package res;

/**
 * The app's R.id values that the audio picker screens use.
 */
public final class Ids {
    private Ids() {
    }

    public static final int toolbar = com.quanerix.cropvideotrim.R.id.toolbar;
    public static final int folderName_recycler = com.quanerix.cropvideotrim.R.id.folderName_recycler;
    public static final int media_recycler = com.quanerix.cropvideotrim.R.id.media_recycler;
    public static final int select_storage = com.quanerix.cropvideotrim.R.id.select_storage;
    public static final int lay_folder = com.quanerix.cropvideotrim.R.id.lay_folder;
    public static final int spinner1 = com.quanerix.cropvideotrim.R.id.spinner1;
}
