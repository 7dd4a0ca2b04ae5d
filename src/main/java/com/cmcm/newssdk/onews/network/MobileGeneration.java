/*
 * Lists the mobile data generations a connection is classed as, each with a fixed code.
 */
package com.cmcm.newssdk.onews.network;

/**
 * 手机网络详细类型
 */
public enum MobileGeneration {
    UNKNOW(-1),
	
    NO(0),

    /* 2g*/
    _2G(3),
    
    /* 3g*/
    _3G(4),
    
    /* 4g*/
    _4G(5);
	
	private final int code;
	MobileGeneration(int code) {
        this.code = code;
    }
}
