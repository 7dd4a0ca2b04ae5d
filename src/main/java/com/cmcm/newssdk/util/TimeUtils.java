/*
 * Formats a publish timestamp as a relative age for ages under a day, using localized resource
 * strings. Older times get a short date whose layout depends on the SDK's news language.
 */
package com.cmcm.newssdk.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	public static String getTimeAgo(long publishTime){
		// A future time gives a negative age and falls into the just-now branch.
		long milliSeconds = System.currentTimeMillis() - publishTime;
		Resources resources = NewsSdk.INSTAMCE.getAppContext().getResources();
		if (milliSeconds <= 1 * DateUtils.MINUTE_IN_MILLIS) {
			return resources.getString(R.string.onews_sdk_just_now);
		} else if (milliSeconds > 1 * DateUtils.MINUTE_IN_MILLIS
				&& milliSeconds < 1 * DateUtils.HOUR_IN_MILLIS) {
			// Minutes are floored: 125000 ms shows 2.
			return resources.getString(R.string.onews_sdk_minutes,
					(int) (milliSeconds / DateUtils.MINUTE_IN_MILLIS));
		} else if (milliSeconds >= 1 * DateUtils.HOUR_IN_MILLIS
				&& milliSeconds < 2 * DateUtils.HOUR_IN_MILLIS) {
			return resources.getString(R.string.onews_sdk_one_hour);
		} else if (milliSeconds < 1 * DateUtils.DAY_IN_MILLIS
				&& milliSeconds >= 2 * DateUtils.HOUR_IN_MILLIS) {
			// Hours are floored, so 5.5 hours shows 5.
			return resources.getString(R.string.onews_sdk_hours,
					(int) (milliSeconds / DateUtils.HOUR_IN_MILLIS));
		} else {
			return formatDate(publishTime);
		}
	}


	public static String formatDate(long timestamp) {
		String curLanguage = NewsSdk.INSTAMCE.getONewsLanguage();
		// Languages starting with zh get a numeric month-day layout in the default locale.
		if (!TextUtils.isEmpty(curLanguage) && curLanguage.startsWith("zh")) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			return formatter.format(timestamp);
		} else {
			// The dash is a placeholder that is replaced by the US abbreviated month, so "05-
			// 14:30" becomes "05 Mar. 14:30".
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd- HH:mm", Locale.US);
			String dateStr = simpleDateFormat.format(timestamp);
			Date date = new Date(timestamp);
			String monthStr = String.format(Locale.US, " %tb.", date);
			return dateStr.replace("-", monthStr);
		}
	}
}
