/*
 * An immutable event pairing a page URL with a read time; listeners read both through getters, and
 * neither value is checked or changed.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailStats with the time in ms the reader has spent on a loaded web page. */
public class ReadTimeEvent extends NewsEvent {
    private final String url;
    private final int readTime;

    public ReadTimeEvent(String url, int readTime) {
        this.url = url;
        this.readTime = readTime;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTime() {
        return readTime;
    }
}
