/*
 * Base of list rows: the adapter calls getView with a recycled convertView or null, and a subclass
 * builds or rebinds its row there.
 */
package com.cmcm.newssdk.onews.list.item;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a news list page.
 */
public abstract class ListItem {
    /** Set by ItemFactory for items built ahead of display. */
    protected boolean preload = false;

    /**
     * Only stores the flag; subclasses decide what preloading changes.
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * Builds or rebinds the row view; showImage is false when list images are switched off.
     */
    public abstract View getView(LayoutInflater inflater, View convertView, boolean showImage);
}
