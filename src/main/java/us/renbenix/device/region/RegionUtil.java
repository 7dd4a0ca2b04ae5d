/*
 * Compares the default locale's country code with CN, ignoring case; an empty country gives false.
 */
package us.renbenix.device.region;

import java.util.Locale;

/**
 * The user's region, taken from the default locale.
 */
public class RegionUtil {

    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
