package com.cmcm.newssdk.onews.event;

/** The image settings changed. */
public class ImageConfigEvent extends NewsEvent {
}
