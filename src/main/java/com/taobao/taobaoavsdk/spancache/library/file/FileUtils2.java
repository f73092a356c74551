package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers of the span cache.
 */
public class FileUtils2 {

    /** makes the directory unless it is there */
    public static void ensureDir(File dir) throws IOException {
        if (dir.exists() ? !dir.isDirectory() : !dir.mkdirs()) {
            throw new IOException("not a directory: " + dir);
        }
    }

    /** deletes the file, or the directory with all it holds */
    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("not deleted: " + file);
        }
    }

    /** the entries of the directory; empty when there are none */
    public static List<File> listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /** deletes each key's entry under the cache directory; one that can't be deleted is left */
    public static void deleteFiles(File cacheDir, List<String> keys) {
        for (String key : keys) {
            try {
                delete(new File(cacheDir, key));
            } catch (IOException e) {
                // left for the next clean-up
            }
        }
    }
}
