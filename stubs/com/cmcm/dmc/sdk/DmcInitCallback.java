// Stand-in for the DMC cloud-config SDK's init callback (outside SDK).
package com.cmcm.dmc.sdk;

public interface DmcInitCallback {
	int adjustValue(int value);

	String getEnvironment(String defaultEnvironment);

	boolean isEnabled(boolean defaultValue);

	boolean isDebug(boolean defaultValue);
}
