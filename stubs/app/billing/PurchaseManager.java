// Stand-in for the Play Billing purchase manager: keeps the product and subscription ids it is given and
// answers every purchase question as unpaid. Only a test's own call (recordPurchaseForTest) records a purchase.
package app.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManager {
    private static PurchaseManager instance;

    private final Context context;
    private final List<String> productIds = new ArrayList<>();
    private final List<String> subscriptionIds = new ArrayList<>();
    private final Set<String> purchased = new HashSet<>();
    private boolean initialized;

    private PurchaseManager(Context context) {
        this.context = context;
    }

    /** One manager per application (a new application, as in each test, gets a fresh one). */
    public static synchronized PurchaseManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PurchaseManager(app);
        }
        return instance;
    }

    public PurchaseManager setProductIds(List<String> ids) {
        productIds.clear();
        productIds.addAll(ids);
        return this;
    }

    public PurchaseManager setSubscriptionIds(List<String> ids) {
        subscriptionIds.clear();
        subscriptionIds.addAll(ids);
        return this;
    }

    /** No billing service here: init only marks the manager ready; no purchase is restored. */
    public void init() {
        initialized = true;
    }

    public PurchaseManager initialize() {
        if (!initialized) {
            init();
        }
        return this;
    }

    public boolean isPurchased(String id) {
        return purchased.contains(id);
    }

    /** Test hook: called only by tests, to record that the user owns the product or subscription id. */
    public void recordPurchaseForTest(String id) {
        purchased.add(id);
    }
}
