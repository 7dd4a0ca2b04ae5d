/*
 * Event carrying one flag that says whether the ad pool holds an ad; the flag stays false until
 * setHasAdInPool sets it, and toString reports it.
 */
package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.NewsEvent;

public class EventAdPoolReady extends NewsEvent {
  private boolean hasAdInPool = false;

  public void setHasAdInPool(boolean hasAdInPool) {
    this.hasAdInPool = hasAdInPool;
  }

  public boolean isHasAdInPool() {
    return hasAdInPool;
  }

  @Override public String toString() {
    return "EventAdPoolReady  has Ad in pool ? " + hasAdInPool;
  }
}
