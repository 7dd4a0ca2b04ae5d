package com.cmcm.newssdk.onews.sdk;

/** Host request parameters (NewsSdk.getExtraRequestParamsBuilder()); the host adds none here. */
public class ExtraRequestParamsBuilder {
}
