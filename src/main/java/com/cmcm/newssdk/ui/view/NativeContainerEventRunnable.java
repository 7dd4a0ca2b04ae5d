/*
 * Runnable that holds one NewsEvent together with a container and, when run, passes that event to
 * the container's handleEvent, so the event can be handled later on whichever thread runs it.
 */
package com.cmcm.newssdk.ui.view;

import com.cmcm.newssdk.onews.event.NewsEvent;

class NativeContainerEventRunnable implements Runnable {
    final NewsEvent event;
    final NewsDetailNativeContainerView container;

    NativeContainerEventRunnable(NewsDetailNativeContainerView container, NewsEvent event){
        this.container=container;
        this.event=event;
    }

    @Override
    public void run() {
        container.handleEvent(event);
    }
}
