// Stand-in for the app's ad-consent helper (over the User Messaging Platform): one per application. Ads may
// be requested unless GDPR applies and the stored TCF consent for purpose 1 is missing; the state is read
// from the IABTCF_* keys a consent form stores in the default shared preferences (none is shown here).
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConsentManager {
    private static AdConsentManager instance;
    private final Context context;

    private AdConsentManager(Context context) {
        this.context = context;
    }

    public static synchronized AdConsentManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AdConsentManager(app);
        }
        return instance;
    }

    public boolean canRequestAds() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
            return true;
        }
        return prefs.getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
