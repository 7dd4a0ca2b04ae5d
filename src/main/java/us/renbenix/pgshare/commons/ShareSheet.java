/*
 * Lets code holding a shown share sheet close it through dismiss.
 */
package us.renbenix.pgshare.commons;

/**
 * A shown share dialog; the caller can close it.
 */
public interface ShareSheet {

    void dismiss();
}
