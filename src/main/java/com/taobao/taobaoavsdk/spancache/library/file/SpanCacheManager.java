/*
 * Per-key front end over SpanCacheDatabaseHelper. Each query loads the key's SpanMeta through
 * getItem, which creates the entry if it is missing, and answers from its sizes and fragments.
 * DiskSpanCache sends its metadata calls here. removeStaleFiles cleans up the entries that are in
 * removing or error states.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;

public class SpanCacheManager {
    private SpanCacheDatabaseHelper dbHelper;

    public SpanCacheManager(SpanCacheDatabaseHelper db) {
        this.dbHelper = db;
    }

    SpanCacheDatabaseHelper getDbHelper() {
        return dbHelper;
    }

    SpanMeta getItem(String key) {
        return dbHelper.getItem(key);
    }

    public boolean hasMinimumData(String key) {
        SpanMeta meta = dbHelper.getItem(key);
        if (meta == null) {
            return false;
        }
        // More than 1024 cached bytes counts as minimum data; exactly 1024 does not.
        return meta.cachedSize > 1024;
    }

    public boolean isComplete(String key) {
        SpanMeta meta = (dbHelper.getItem(key));
        if (meta != null) {
            return meta.isComplete();
        } else {
            return false;
        }
    }

    public boolean containsSpans(String key, int offset, int[] max) {
        // Relies on getItem always returning an item, since the row is created when missing.
        return dbHelper.getItem(key).nextRange(offset, max);
    }

    public int getFileSize(String key) {
        SpanMeta item = dbHelper.getItem(key);
        return item != null ? item.totalSize : 0;
    }

    public int getSpanLength(String key, int offset) {
        SpanMeta item = dbHelper.getItem(key);
        return item != null ? item.getDataEnd(offset) : 0;
    }

    public boolean isRangeAvailable(String key, int offset, int size) {
        boolean ret = false;
        SpanMeta item = dbHelper.getItem(key);
        if (item != null) {
            // Available when the range reaches the end, offset lies inside the file and the tail is cached. Example:
            // size 1000, offset 900, length 200. Otherwise the fragments decide.
            ret = item.totalSize <= offset + size && item.totalSize > offset
                    && item.getDataEnd(offset) >= item.totalSize;
            if (!ret) {
                ret = item.hasData(offset, size);
            }
        }
        return ret;
    }

    public void startDownload(String key, int total) {
        dbHelper.startDownload(key, total);
    }

    /**
     * Lets the item recompute its status from its spans through updateStatus, then commits every
     * column.
     */
    public void clearSpans(String key) {
        SpanMeta item = dbHelper.getItem(key);
        if (item != null) {
            item.updateStatus();
            dbHelper.saveItem(item);
        }
    }

    public int getValidSize(String key) {
        SpanMeta item = dbHelper.getItem(key);
        return item != null ? item.cachedSize : 0;
    }

    public void removeStaleFiles(File cacheDir) {
        // Deletes the files of keys popped in the REMOVING and ERROR states. Rows in the REMOVED
        // state are dropped without touching any files.
        FileUtils2.deleteFiles(cacheDir, dbHelper.popKeysByStatus(SpanMetaStatus.REMOVING));
        FileUtils2.deleteFiles(cacheDir, dbHelper.popKeysByStatus(SpanMetaStatus.ERROR));
        dbHelper.popKeysByStatus(SpanMetaStatus.REMOVED);
    }
}
