/*
 * Raw image row read from MediaStore before it is merged into an ImageItem.
 */
package us.renbenix.image.b;

public class MediaItem {

    public static final String TYPE_IMAGE = "Image";

    public String path;
    public int id;
    public int orientation;
    String bucketId;
}
