// Stand-in for the message SDK's file helper: deletes a file or a directory with its content.
package com.taobao.message.kit.util;

import java.io.File;

public class FileUtil {
    /** The bytes freed; -1 when nothing was there. */
    public static long deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        long freed = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            freed += Math.max(0, deleteFile(children[i].getAbsolutePath()));
        }
        freed += file.isFile() ? file.length() : 0;
        file.delete();
        return freed;
    }
}
