/*
 * Empty public class with no fields or methods; it carries no behaviour of its own.
 */
package com.cmcm.newssdk.ad;

public class AdStub {
}
