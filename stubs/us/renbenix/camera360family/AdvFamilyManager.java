// Stand-in for the cross-promotion ("family" apps) service: it serves no family data; preLoad only records the ad position.
package us.renbenix.camera360family;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advconfigdata.database.AdvItem;

public class AdvFamilyManager {

    /** The ad positions asked to warm up, in call order. */
    public static final List<String> preloaded = new ArrayList<>();

    public static boolean isFamilyData(AdvItem item) {
        return false;
    }

    public static void startFamily(Activity activity, String guid) {
    }

    public static void preLoad(String guid) {
        preloaded.add(guid);
    }
}
