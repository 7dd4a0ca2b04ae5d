/*
 * Merged image record combining MediaStore image fields with thumbnail fields.
 */
package us.renbenix.image.b;

public class ImageItem {

    public String path;
    public String bucketId;
    public String thumbId;
    public String thumbPath;
    public int imageId;
    public int orientation;

}
