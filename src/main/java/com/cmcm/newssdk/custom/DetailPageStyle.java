/*
 * Gives every style getter a "keep the default" answer, so a host subclass overrides only the
 * parts it wants to change. The animation getters return -1 rather than 0 because 0 is not below
 * zero.
 */
package com.cmcm.newssdk.custom;

/**
 * The look of the detail pages' action bar, set by the host through
 * NewsUISdk.setONewsDetailsPageStyle; a host overrides the getters it wants to change.
 * Resource ids of 0, a colour of 0 and animations below 0 keep the SDK's own look.
 */
public class DetailPageStyle {
    public int getActionBarBackgroundRes() {
        return 0;
    }

    public int getActionBarBackgroundColor() {
        return 0;
    }

    public int getBackButtonBackgroundRes() {
        return 0;
    }

    public int getBackIconRes() {
        return 0;
    }

    public int getShareIconRes() {
        return 0;
    }

    public int getMoreIconRes() {
        return 0;
    }

    public int getEnterAnim() {
        return -1;
    }

    public int getExitAnim() {
        return -1;
    }
}
