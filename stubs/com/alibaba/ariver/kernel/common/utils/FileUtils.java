// Stand-in for the mini-app engine's (Ariver) file helper: deletes a file or a folder with all it holds.
package com.alibaba.ariver.kernel.common.utils;

import java.io.File;

public class FileUtils {

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
