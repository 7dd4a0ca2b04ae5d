/*
 * Receives image-loading events: start, clearing of previous results, and the loaded list.
 */
package us.renbenix.image.b;

import java.util.ArrayList;

public interface LoadCallback {

    void onStart();

    void onLoaded(ArrayList<ImageItem> images);

    void onClear();

}
