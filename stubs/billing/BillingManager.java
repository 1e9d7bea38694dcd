// Stand-in for the Play Billing premium screen: its view offers the plans it was given (monthly, yearly,
// one-time); there is no billing service here, so a purchase attempt ends unpaid (the view says so and
// the listener is not told of a purchase); Close calls the listener's onClosed. Built by BillingManagerBuilder.
package billing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingManager {
    public interface BillingListener {
        /** A purchase went through. */
        void onPurchased();

        /** The user closed the premium view. */
        void onClosed();
    }

    private final Context context;
    private final BillingListener listener;
    private final Map<String, String> plans = new LinkedHashMap<>();
    private final String titleFont;
    private final String textFont;
    private LinearLayout view;
    private TextView statusText;

    BillingManager(Context context, BillingListener listener, Map<String, String> plans, String titleFont, String textFont) {
        this.context = context;
        this.listener = listener;
        this.plans.putAll(plans);
        this.titleFont = titleFont;
        this.textFont = textFont;
    }

    /** Builds the view: a title, one button per plan, a status line and Close. */
    public void init() {
        Typeface title = titleFont == null ? Typeface.DEFAULT_BOLD : Typeface.createFromAsset(context.getAssets(), titleFont);
        Typeface text = textFont == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), textFont);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(32, 32, 32, 32);

        TextView header = new TextView(context);
        header.setText("Go Premium");
        header.setTypeface(title);
        header.setTextSize(24);
        header.setTextColor(Color.BLACK);
        view.addView(header);

        for (Map.Entry<String, String> plan : plans.entrySet()) {
            final String sku = plan.getKey();
            Button button = new Button(context);
            button.setText(plan.getValue());
            button.setTypeface(text);
            button.setOnClickListener(v -> purchase(sku));
            view.addView(button);
        }

        statusText = new TextView(context);
        statusText.setTypeface(text);
        statusText.setTextColor(Color.RED);
        view.addView(statusText);

        Button close = new Button(context);
        close.setText("Close");
        close.setTypeface(text);
        close.setOnClickListener(v -> listener.onClosed());
        view.addView(close);
    }

    public View getView() {
        if (view == null) {
            init();
        }
        return view;
    }

    /** No billing service answers here: the attempt ends unpaid and nothing is recorded. */
    void purchase(String sku) {
        statusText.setText("Purchase of " + plans.get(sku) + " not completed: billing is unavailable, you have not been charged.");
    }

    public void onDestroy() {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        statusText = null;
    }
}
