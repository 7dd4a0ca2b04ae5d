/*
 * Callbacks the host implements: attachContext hands over a Context, and onNewsRead receives one
 * read's scenario code, duration, content id, network name and category.
 */
package com.cmcm.newssdk.onews.sdk;

import android.content.Context;

/** What the host gives the SDK: it is told the context and every article read. */
public interface NewsBaseDependence {

	void attachContext(Context context);

	/** An article was read for {@code seconds} seconds on the given network. */
	void onNewsRead(String scenarioCode, int seconds, String contentId, String networkType, byte category);
}
