package com.cmcm.newssdk.event;

/**
 * Posted when a detail-page ad has loaded; the detail page then fills its ad slot.
 */
public class PageEvent extends EventAdPoolReady {
}
