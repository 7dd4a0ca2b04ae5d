/*
 * Two integer mode constants, 1 and 2, matching ConfigKeys.MODE_ONE and MODE_TWO.
 */
package com.cmcm.newssdk.config;

public interface IntModes {
	int FIRST_MODE = 1;
	
	int SECOND_MODE = 2;
}
