/*
 * Callback with a single completion notice that carries no data.
 */
package com.cmcm.newssdk.callback;

public interface SimpleCallback {
	void onDone();
}
