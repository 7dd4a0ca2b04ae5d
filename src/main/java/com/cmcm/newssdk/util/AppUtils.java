/*
 * Static helpers that check installed packages through PackageManager and start the partner app, a
 * deep link into it, or a store page. Every launch goes through start(). The store url is a static
 * default that setNrGpUrl may replace.
 */
package com.cmcm.newssdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.config.ConfigKeys;
import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * Other apps: whether one is installed, and opening the news-reader partner app (NR) or, when it
 * is missing, its store page (nr_gp_url of the SDK config).
 */
public class AppUtils {
	private static String nrGpUrl = "market://details?id=" + ConfigKeys.APP_PACKAGE_NAME;

	public static void setNrGpUrl(String url) {
		// Null or empty text keeps the current url.
		if (!TextUtils.isEmpty(url)) {
			nrGpUrl = url;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// A missing package throws NameNotFoundException, which is the false case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageInstalled(Activity activity, String packageName) {
		// A null activity counts as not installed.
		return activity != null && isAppInstalled(activity, packageName);
	}

	/** Opens the NR app, or its store page when it is not installed. */
	public static void prepare(Context context) {
		// Null when the package is absent or has no launcher activity, and both cases fall back to
		// the store page.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(ConfigKeys.APP_PACKAGE_NAME);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nrGpUrl));
		}
		start(context, intent);
	}

	public static void openApp(Activity activity) {
		if (activity != null) {
			prepare(activity);
		}
	}

	/** Opens the article in the NR app, or its store page when it is not installed. */
	public static void openDeepLink(Context context, NewsItem news) {
		// With no news item, the app or its store page is still opened.
		if (news == null || !isAppInstalled(context, ConfigKeys.APP_PACKAGE_NAME)) {
			prepare(context);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getUrl()));
		// Limiting the intent to the app's package keeps other apps from handling the article url.
		intent.setPackage(ConfigKeys.APP_PACKAGE_NAME);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
