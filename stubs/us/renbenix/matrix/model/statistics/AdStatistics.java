// Stand-in for the analytics service: events are kept in memory instead of being sent.
package us.renbenix.matrix.model.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdStatistics {

    /** "event|advId|guid-or-image" per reported event, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void onAdvEvent(String event, String advId, String guid) {
        events.add(event + "|" + advId + "|" + guid);
    }

    public static void onEvent(String event, String advId, String guid) {
        onAdvEvent(event, advId, guid);
    }

    public static void onAdvImageEvent(Context context, String event, String advId, String imageUrl) {
        onAdvEvent(event, advId, imageUrl);
    }

    public static void reportClick(Context context, String event, String advId, String imageUrl) {
        onAdvEvent(event, advId, imageUrl);
    }
}
