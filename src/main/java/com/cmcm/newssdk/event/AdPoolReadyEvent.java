/*
 * Subtype of EventAdPoolReady that adds no fields or behavior of its own.
 */
package com.cmcm.newssdk.event;

public class AdPoolReadyEvent extends EventAdPoolReady {

}
