package com.cmcm.newssdk.js;

/**
 * Base of the objects handed to a page as JavaScript bridges.
 */
public class JsBridgeBase {
}
