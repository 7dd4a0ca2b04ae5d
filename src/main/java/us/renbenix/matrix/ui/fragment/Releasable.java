/*
 * A single call hook for ending a temporary screen part, implemented by MainActivity.
 */
package us.renbenix.matrix.ui.fragment;

/** Told when a screen part (the splash) is done and may be taken away. */
public interface Releasable {
    void release();
}
