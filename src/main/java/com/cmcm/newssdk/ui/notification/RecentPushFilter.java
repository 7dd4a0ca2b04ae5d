/*
 * Keeps a rolling list of recently seen push ids so that a repeated push can be recognised. The
 * ids live in UiPreferences as one comma-joined string, and every call reloads and splits it, so
 * nothing is cached between calls.
 */
package com.cmcm.newssdk.ui.notification;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class RecentPushFilter {
    private static int maxSize = 30;

    private static ArrayList<String> loadPushIds() {
        String pushIds = UiPreferences.getInstance(NewsSdk.INSTAMCE.getAppContext()).getPushId();

        ArrayList<String> idList = new ArrayList<String>();
        // Splitting an empty stored value yields a single empty entry, which addPushId discards.
        String[] ids = pushIds.split(",");

        if (idList != null) {
            for (String id : ids) {
                idList.add(id);
            }
        }
        return idList;
    }

    /**
     * Remembers the id, keeping the latest maxSize ids.
     */
    public static void addPushId(String newPush) {
        ArrayList<String> ids = loadPushIds();
        ids.remove("");
        ids.add(newPush.trim());
        // The oldest ids sit at the front, so trimming from index 0 keeps the newest 30; for
        // example, 31 ids after adding drop the first one.
        while (ids.size() > maxSize) {
            ids.remove(0);
        }
        UiPreferences.getInstance(NewsSdk.INSTAMCE.getAppContext()).setPushId(TextUtils.join(",", ids));
    }

    public static boolean isExisted(String newPush) {
        HashSet<String> set = new HashSet<>();
        set.addAll(loadPushIds());
        boolean isExisted = set.contains(newPush.trim());
        Logger.log(" NEW PUSH: " + newPush + " EXISTED:" + isExisted);

        return isExisted;
    }
}
