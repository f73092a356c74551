// Stand-in for the AliVFS SDK's file helper (a): deletes a file, or a directory with everything in it.
package com.taobao.alivfssdk.fresco.common.file;

import java.io.File;

public class a_2 {

    /** Deletes the file or the whole directory tree; true when nothing is left. */
    public static boolean a(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                a(child);
            }
        }
        return file.delete();
    }
}
