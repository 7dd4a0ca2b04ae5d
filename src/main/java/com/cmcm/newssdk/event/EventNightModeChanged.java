/*
 * Event carrying a night-mode flag that is false by default; it can be set, but it is read back
 * only through toString.
 */
package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.NewsEvent;

public class EventNightModeChanged extends NewsEvent {
  private boolean nightMode = false;

  public void setNightMode(boolean nightMode) {
    this.nightMode = nightMode;
  }

  @Override public String toString() {
    return "EventNightModeChanged  is night mode " + nightMode;
  }
}
