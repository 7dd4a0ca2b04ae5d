// Stand-in for the in-app billing service. It answers unpaid (no purchase, recovery fails); only a test's own
// setPurchases call records purchases.
package us.renbenix.matrix.model.iap;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.model.iap.callback.IapCallback;

public class IapManager {

    private static final Map<String, Boolean> purchases = new HashMap<>();

    /** For tests: the purchases the billing service reports (product id -> owned); null clears them. */
    public static void setPurchases(Map<String, Boolean> owned) {
        purchases.clear();
        if (owned != null) {
            purchases.putAll(owned);
        }
    }

    public boolean hasPurchase() {
        return purchases.containsValue(true);
    }

    public void recover(IapCallback callback) {
        if (hasPurchase()) {
            callback.onRecoverySuccess(new HashMap<>(purchases));
        } else {
            callback.onRecoveryFailed("no purchase to restore");
        }
    }
}
