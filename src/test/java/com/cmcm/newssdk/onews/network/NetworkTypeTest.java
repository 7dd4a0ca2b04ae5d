/*
 * Checks how NetworkType and NetworkUtil detect and name connections, using Robolectric's shadow
 * ConnectivityManager to fake which networks exist and which one is active. set registers a
 * network of a given type and subtype and, when it is connected, makes it the active one; offline
 * clears the active network and marks mobile, Wi-Fi and Ethernet disconnected; only combines the
 * two so exactly one network is up. Every check therefore reads whatever state the most recent
 * helper calls left behind.
 */
package com.cmcm.newssdk.onews.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE));

    /** A network that connects becomes the active one, as on a device. */
    private void set(int type, int subType, boolean connected) {
        // The fourth argument marks the network available even when disconnected, and the detailed
        // and coarse states are always set to agree.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        connectivity.setNetworkInfo(type, info);
        // A disconnected network never replaces the active one, which is why offline clears the
        // active network itself before marking each type down.
        if (connected) {
            connectivity.setActiveNetworkInfo(info);
        }
    }

    private void offline() {
        connectivity.setActiveNetworkInfo(null);
        set(ConnectivityManager.TYPE_MOBILE, 0, false);
        set(ConnectivityManager.TYPE_WIFI, 0, false);
        set(ConnectivityManager.TYPE_ETHERNET, 0, false);
    }

    private void only(int type, int subType) {
        offline();
        set(type, subType, true);
    }

    @Test
    public void namesTheConnectedNetwork() {
        only(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", NetworkType.getNetworkName(app));
        assertTrue(NetworkUtil.isWifiConnected(app));

        // Mobile subtypes map to generation names: EDGE gives 2G, HSPA gives 3G, LTE gives 4G, and
        // NR, outside those three groups, falls back to mobile.
        only(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", NetworkUtil.getNetworkType(app));
        only(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", NetworkUtil.getNetworkType(app));
        only(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", NetworkUtil.getNetworkType(app));
        only(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("mobile", NetworkUtil.getNetworkType(app));
        assertFalse(NetworkUtil.isWifi(app));
        assertTrue(NetworkUtil.isNetworkAvailable(app));
    }

    @Test
    public void theActiveNetworkIsNamedWhileMobileDataIsAlsoConnected() {
        only(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        set(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals("wifi", NetworkType.getNetworkName(app));
    }

    @Test
    public void otherConnectionsAreAvailableButUnnamedAndNoneIsOffline() {
        only(ConnectivityManager.TYPE_ETHERNET, 0);
        // Ethernet counts as available but has no NetworkType of its own, so the type is NO and
        // the name is an empty string.
        assertEquals(NetworkType.NO, NetworkType.getNetworkType(app));
        assertEquals("", NetworkType.getNetworkName(app));
        assertTrue(NetworkUtil.isNetworkAvailable(app));

        offline();
        assertFalse(NetworkUtil.isNetworkAvailable(app));
        // With no active network, NetworkUtil also reports an empty type string.
        assertEquals("", NetworkUtil.getNetworkType(app));
    }
}
