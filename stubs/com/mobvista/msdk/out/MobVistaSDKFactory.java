// Stand-in for the MobVista SDK factory; the stand-in SDK has no server to preload from.
package com.mobvista.msdk.out;

import java.util.Map;

public class MobVistaSDKFactory {
    private static final MobVistaSDK SDK = new MobVistaSDK();

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }

    public static class MobVistaSDK {
        /** A real SDK fetches ads for the unit ahead of time; with no ad server this does nothing. */
        public void preload(Map<String, Object> params) {
        }
    }
}
