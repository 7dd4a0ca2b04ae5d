/*
 * Ad source kinds; the adapters here create a com.cmcm.adsdk.c.c only for PEGASI, so any other
 * kind leaves them uninitialized.
 */
package com.cmcm.newssdk.ad;

public enum AdSourceType {
    THRIDPART,
    PEGASI,
    MIXED,
    INVALID
}
