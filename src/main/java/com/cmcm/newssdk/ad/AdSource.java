/*
 * Holds one ad position's settings as immutable values, fixed when the object is built.
 */
package com.cmcm.newssdk.ad;

/**
 * One configured ad position: its id, the kind of source behind it, where it shows and how many ads
 * it keeps ready.
 */
public class AdSource {
    final int posId;
    final AdSourceType sourceType;
    final AdPlacement placement;
    /**
     * How many ads this position keeps ready; placement has no getter here and is read only inside
     * the package.
     */
    final int count;

    public AdSource(int posId, AdSourceType sourceType, AdPlacement placement, int count) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.placement = placement;
        this.count = count;
    }

    public int getPosId() {
        return posId;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public int getCount() {
        return count;
    }
}
