// Stand-in for the Play Billing premium screen's builder: collects the plans (product ids) and fonts and
// builds the BillingManager.
package billing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingManagerBuilder {
    private final Context context;
    private final BillingManager.BillingListener listener;
    private final Map<String, String> plans = new LinkedHashMap<>();
    private String titleFont;
    private String textFont;

    private BillingManagerBuilder(Context context, BillingManager.BillingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static BillingManagerBuilder create(Context context, BillingManager.BillingListener listener) {
        return new BillingManagerBuilder(context, listener);
    }

    public BillingManagerBuilder monthlySubs(String sku) {
        plans.put(sku, "Monthly subscription");
        return this;
    }

    public BillingManagerBuilder yearlySubs(String sku) {
        plans.put(sku, "Yearly subscription");
        return this;
    }

    public BillingManagerBuilder oneTimeSku(String sku) {
        plans.put(sku, "Lifetime (one-time purchase)");
        return this;
    }

    public BillingManagerBuilder fonts(String titleFont, String textFont) {
        this.titleFont = titleFont;
        this.textFont = textFont;
        return this;
    }

    public BillingManager build() {
        return new BillingManager(context, listener, plans, titleFont, textFont);
    }
}
