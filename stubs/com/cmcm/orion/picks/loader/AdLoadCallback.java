// Stand-in for the Orion ad network's load callback.
package com.cmcm.orion.picks.loader;

public interface AdLoadCallback {

    void onSuccess(AdLoadResult result);

    void onFailure(AdLoadResult result);
}
