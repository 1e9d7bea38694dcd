// Stand-in for the "more apps" ad (HomeActivity.moreAppsAd): a small view titled "More apps"; load() fills
// it when the network is connected, reset() empties it, isLoaded() tells which.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreAppsAd {
    private final Context context;
    private final LinearLayout view;
    private boolean loaded;

    public MoreAppsAd(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        view = new LinearLayout(this.context);
        view.setOrientation(LinearLayout.VERTICAL);
    }

    /** The ad's view, taken out of any screen that showed it before, so the next screen can add it. */
    public View getView() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void reset() {
        view.removeAllViews();
        loaded = false;
    }

    public void load() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (loaded || info == null || !info.isConnected()) {
            return;
        }
        TextView title = new TextView(context);
        title.setText("More apps");
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(Color.LTGRAY);
        view.addView(title);
        loaded = true;
    }
}
