/*
 * Classifies the active connection as none, mobile or Wi-Fi and, for mobile, records its
 * generation from the radio subtype. getNetworkName combines both into a short label. The
 * generation is stored on the MOBILE constant itself, so it is one value for the whole process,
 * overwritten on each detection.
 */
package com.cmcm.newssdk.onews.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public enum NetworkType {
    /* 网络状态 */
    NO(0),

    MOBILE(1),

    WIFI(2);
    private final int code;

    private static NetworkType currentType = NO;
    /**
     * Enum constants are singletons, so this mutable field is shared by every caller of MOBILE.
     */
    private MobileGeneration mobileGeneration = MobileGeneration.NO;

    public void setMobileGeneration(MobileGeneration mobileGeneration) {
        this.mobileGeneration = mobileGeneration;
    }

    NetworkType(int code) {
        this.code = code;
    }

    /**
     * Only a connected active network counts; mobile also refreshes MOBILE's generation before
     * returning, and any other connection type, such as Ethernet, reports NO.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NO;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                detectMobileGeneration(MOBILE, networkInfo);
                networkType = MOBILE;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = WIFI;
            }
        }
        return networkType;
    }
    
    /**
     * The result is written into MOBILE whichever type is passed; subtypes not listed, including
     * NETWORK_TYPE_UNKNOWN, become UNKNOW.
     */
    public static void detectMobileGeneration(NetworkType networkType, NetworkInfo networkInfo) {
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                MOBILE.setMobileGeneration(MobileGeneration._2G);
                break;
           case TelephonyManager.NETWORK_TYPE_HSDPA:
           case TelephonyManager.NETWORK_TYPE_HSUPA:
           case TelephonyManager.NETWORK_TYPE_UMTS:
           case TelephonyManager.NETWORK_TYPE_EVDO_0: 
           case TelephonyManager.NETWORK_TYPE_EVDO_A:
           case TelephonyManager.NETWORK_TYPE_HSPA: 
           case TelephonyManager.NETWORK_TYPE_EVDO_B :  
           case TelephonyManager.NETWORK_TYPE_EHRPD: 
           case TelephonyManager.NETWORK_TYPE_HSPAP:
           case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
             MOBILE.setMobileGeneration(MobileGeneration._3G);
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            MOBILE.setMobileGeneration(MobileGeneration._4G);
            break;
        default:
        	MOBILE.setMobileGeneration(MobileGeneration.UNKNOW);
            break;
        }
    }
    
    static public NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The network the traffic uses. If it is missing or not connected the result is null, and
        // getNetworkType then reports NO.
        return activeNetwork != null && activeNetwork.isConnected() ? activeNetwork : null;
    }
    
    /**
     * Returns "wifi", "2G", "3G", "4G" or "mobile", and "" when there is no connected network or
     * the type is neither mobile nor Wi-Fi. For example, an LTE subtype sets _4G during
     * getNetworkType and yields "4G".
     */
    public static String getNetworkName(Context context) {
        String networkStr = "";
        NetworkType networkType = getNetworkType(context);
        if (networkType == WIFI) {
            networkStr = "wifi";
        } else if (networkType == MOBILE) {
        	if(networkType.mobileGeneration == MobileGeneration._2G){
        		networkStr = "2G";
        	}else if(networkType.mobileGeneration == MobileGeneration._3G){
        		networkStr = "3G";
        	}else if(networkType.mobileGeneration == MobileGeneration._4G){
        		networkStr = "4G";
        	}else if(networkType.mobileGeneration == MobileGeneration.UNKNOW){
        		networkStr = "mobile";
        	}
        }
        return networkStr;
    }
}
