package com.taobao.android.diva.player.utils;

import java.io.File;

/**
 * Folder helpers of the player.
 */
public class FileUtils2 {

    /** Makes the folder if needed; true when it stands as a folder. */
    public static boolean ensureDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
