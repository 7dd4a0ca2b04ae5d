// Stand-in for the in-app billing service's recovery callback.
package us.renbenix.matrix.model.iap.callback;

import java.util.Map;

public interface IapCallback {
    void onRecoveryFailed(String errorMsg);

    void onRecoverySuccess(Map<String, Boolean> purchases);
}
