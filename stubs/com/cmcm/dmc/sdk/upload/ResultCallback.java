// Stand-in for the DMC SDK's upload result callback (outside SDK).
package com.cmcm.dmc.sdk.upload;

public interface ResultCallback {
	void onResult(boolean success);
}
