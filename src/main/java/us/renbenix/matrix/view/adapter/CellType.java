/*
 * Integer view types of the feed rows; a new row kind needs a value not yet used here.
 */
package us.renbenix.matrix.view.adapter;

/**
 * View types of the feed rows; AdvPagerAdapter needs them distinct.
 */
public final class CellType {
    public static final int HOME_HEADER = 0;
    public static final int SAVE_RESULT = 1;
    public static final int SAVING = 2;
    public static final int SHARE = 3;
    public static final int UPDATE = 4;
    public static final int BUTTON = 5;

    private CellType() {
    }
}
