// Stand-in for the DMC SDK's own config flags (outside SDK).
package com.cmcm.dmc.sdk.config;

public class DmcConfig {
	public static boolean DEBUG = false;
}
