/*
 * Checks a path string for an existing regular file of at least one byte, rejecting a null or
 * empty path before touching the file system.
 */
package us.renbenix.util.file;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** True for a path naming an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
