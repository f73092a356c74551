/*
 * Clears the layout template cache: the database file named by dbName, and the files in a cache
 * directory under the first writable storage root. clearCache is synchronized on the class, so
 * concurrent calls run one at a time. It does nothing when no root is writable.
 */
package com.taobao.android.cmykit.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.support.AppContextHolder2;

/**
 * 模板带过来的layout缓存
 */
public class PageLayoutCache {
    private static final String TAG = "c";
    private static String cacheDirName = "Page_iHomeAPP_Home_layout"; // layout模板缓存目录
    private static String dbName = "Page_iHomeAPP_Home_layout.db"; // layout模板包数据库名字

    public static synchronized void clearCache() {
        File root = findWritableDir();
        if (root == null) return;
        File cacheDir = new File(root,cacheDirName);
        clearDatabaseAndFiles(AppContextHolder2.getContext(),cacheDir,dbName);
    }

    /**
     * Tries the internal files, internal cache, external files and external cache directories in
     * that order, the external ones only while storage is mounted. Returns null if none is
     * writable.
     */
    private static File findWritableDir() {
        File dir = AppContextHolder2.getContext().getFilesDir();
        if (dir != null && dir.canWrite()) {
            return dir;
        }

        dir = AppContextHolder2.getContext().getCacheDir();
        if (dir != null && dir.canWrite()) {
            return dir;
        }

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                dir = AppContextHolder2.getContext().getExternalFilesDir(null);
                if (dir != null && dir.canWrite()) {
                    return dir;
                }

                dir = AppContextHolder2.getContext().getExternalCacheDir();
                if (dir != null && dir.canWrite()) {
                    return dir;
                }
            } catch (Exception e) {
                Log.e(TAG, "get external files dir exception", e);
            }
        }

        return null;
    }

    private static void clearDatabaseAndFiles(Context context,File dir,String databaseName){
        try {
            // The database path comes from the context, not from dir, so the database is deleted
            // even when the cache directory is missing.
            File databaseFile = context.getDatabasePath(databaseName);
            databaseFile.delete();

            File[] files = dir.listFiles();
            // listFiles returns null when dir does not exist or is not a directory; in that case
            // only the database is deleted.
            if(files==null){
                return;
            }
            File file;
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // Only plain files directly inside dir are deleted; subdirectories and dir itself
                // remain. Any error is ignored.
                if (!file.isFile()) {
                    continue;
                }
                file.delete();
            }
        } catch (Throwable e) {
        }
    }
}
