/*
 * One image folder row from MediaStore; toString returns only its name.
 */
package us.renbenix.image.b;

public class Bucket {

    public int rowId;
    public String bucketId;
    public String name;
    public int imageCount;

    @Override
    public String toString() {
        return name;
    }

}
