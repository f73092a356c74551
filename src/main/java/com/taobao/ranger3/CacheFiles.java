/*
 * Resolves names inside one cache directory under the app's files dir, creating it on each lookup.
 * clearAll deletes only the entries directly inside that directory.
 */
package com.taobao.ranger3;

import com.taobao.tao.Globals;

import java.io.File;

/**
 * Ranger 缓存文件，位于应用 files/ranger 目录
 */
public class CacheFiles {

    private static File dir() {
        File dir = new File(Globals.getApplication().getFilesDir(), "ranger");
        dir.mkdirs();
        return dir;
    }

    public static File getFile(String name) {
        return new File(dir(), name);
    }

    public static void clearAll() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
