/*
 * Reads app settings from a private SharedPreferences file through one lazily created shared
 * instance. Of the declared keys, only the save directory is read here. When no directory has been
 * stored, the default comes from MediaHelper's crop video folder, which is null if that folder
 * can't be created.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences instance;

    private AppPreferences() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    private final String prefsName = "SHARED_PREF";
    private final String keyFirstLaunch = "IS_FIRST_LAUNCH";
    private final String keyStayShooting = "STAY_SHOOTING";
    private final String keyBlurBg = "BLUR_BG";
    private final String keySaveDirectory = "SAVE_DIRECTORY_PATH";
    private final String keyColor = "COLOR";
    private final String keyPurchased = "PURCHASED";
    private final String keyAnnualPrice = "ANNUALPRICE";
    private final String keyMonthlyPrice = "MONTHLYPRICE";
    private final String keyHalfYearlyPrice = "HALFYEARLYPRICE";
    private final String keyPurchaseId = "PURCHASEID";

    /**
     * Each call asks the given context for the same named file in private mode.
     */
    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    public String getSaveDirectory(Context context) {
        return getPrefs(context).getString(keySaveDirectory, MediaHelper.getInstance().getCropVideoPath());
    }

}
