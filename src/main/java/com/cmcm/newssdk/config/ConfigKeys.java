/*
 * Constants shared across the SDK: preference key strings, timeouts in milliseconds, two mode
 * numbers, a shared-preferences directory path and five sample image URLs. Interface fields are
 * implicitly public static final, so callers read them without an instance.
 */
package com.cmcm.newssdk.config;

import android.os.Environment;

public interface ConfigKeys {
	String DECLARE_LANGUAGE_KEY = "declear_lan";
	String NIGHT_MODE_KEY = "night_mode";
	String ONEWS_KEY = "onews";
	
	String NR_PUSH_MODE_KEY = "app_nr_push_mode";
	String SCENARIO_SETTING_KEY ="app_scenario_setting";
	
	String NATIVE_AD_LOAD_KEY = "app_native_ad_load";
	String LIST_AD_LOAD_KEY = "app_list_ad_load";
	
	String LIST_SHOW_NR_KEY = "app_list_show_nr";
	
	String ACTION_BAR_HIDDEN_KEY = "action_bar_hidden";
	String STATUS_BAR_HIDDEN_KEY = "status_bar_hidden";	

	String DETAIL_VIEW_SHOW_TYPE_KEY = "detail_view_show_type";
	String DETAIL_ACTION_BAR_TYPE_KEY = "detail_action_bar_type";
	
	String TAB_INDICATOR_WIDTH_KEY = "tab_indicator_width";
	
	String AD_MISSING_KEY = "ad_missing";
	
	String NR_LIST_SWITCH_KEY = "nr_list_switch";
	
	String NR_DETAIL_SWITCH_KEY = "nr_detail_switch";
	
	String APP_PACKAGE_NAME = "com.mobilesrepublic.appy";
	
	/**
	 * 5000 ms is five seconds; LONG_TIMEOUT_MS at 6000 ms gives one second more.
	 */
	int DEFAULT_TIMEOUT_MS = 5000;
	
	int LONG_TIMEOUT_MS = 6000;
	
	/**
	 * Same values as IntModes.SECOND_MODE and IntModes.FIRST_MODE.
	 */
	int MODE_TWO = 2;
	
	int MODE_ONE = 1;
	
	/**
	 * Evaluated once, when the interface is first initialized, by appending a fixed relative
	 * directory to the absolute path of the platform data directory.
	 */
	String DATA_PREFS_PATH = Environment.getDataDirectory().getAbsolutePath() + "/com.cmcm.negativescreen/shared_prefs";
	
	String[] SAMPLE_IMAGE_URLS = {
		"http://images.example/static/res/44/f6/650x366_1.jpg",
		"http://images.example/static/res/0b/ff/650x366_2.jpg",
		"http://images.example/static/res/7b/41/650x366_3.jpg",
		"http://images.example/static/res/7b/41/650x366_4.jpg",
		"http://images.example/static/res/7b/41/650x366_5.jpg"
	};
}
