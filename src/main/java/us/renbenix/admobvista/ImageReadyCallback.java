/*
 * Told when a campaign's main image is cached or downloaded.
 */
package us.renbenix.admobvista;

public interface ImageReadyCallback {
    void onImageReady(String url);
}
