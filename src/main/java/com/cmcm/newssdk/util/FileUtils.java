/*
 * Small file helper: getExistingFile wraps a path in a File and keeps it only when both the exists
 * and isFile checks pass, so callers need only a null test.
 */
package com.cmcm.newssdk.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    private static int defaultSize = 8;

    /**
     * 获取已存在的文件，路径为空、文件不存在或不是文件时返回 null
     *
     * @param filePath 文件路径
     * @return 文件对象
     */
    public static File getExistingFile(String filePath) {
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                file = null;
            }
        }
        return file;
    }

}
