/*
 * Disk-backed CacheSource for one cache key. Data bytes go through a SpanFileGroup kept in a
 * per-key directory under the cache dir. Span bookkeeping such as total size, cached size,
 * completion and available ranges is answered by SpanCacheManager for the same key. The
 * constructor checks its arguments and keeps the key's directory inside the cache dir before it
 * builds the group. On close, the manager saves the key's spans first, and only then is the group
 * handed to the evictor.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.util.Log;

import com.taobao.taobaoavsdk.spancache.library.CacheErrorCode;
import com.taobao.taobaoavsdk.spancache.library.CacheSource;
import com.taobao.taobaoavsdk.spancache.library.ProxyCacheException;

import java.io.File;
import java.io.IOException;

public class DiskSpanCache implements CacheSource {

    /**
     * Receives the span group on close, so that sibling entries can be purged or trimmed.
     */
    private final CacheEvictor listener;
    private SpanFileGroup spanFile;
    private SpanCacheManager manager;
    private String key;
    public File cacheDir;
    private File file;

    public DiskSpanCache(File cacheDir, String key, CacheEvictor listener, SpanCacheManager manager) throws IOException {
        try {
            // A null argument raises NullPointerException before any disk work, and it is not
            // wrapped because only IOException is caught below.
            if (cacheDir == null || listener == null || manager == null||key==null) {
                throw new NullPointerException();
            }
            this.listener = listener;
            this.cacheDir = cacheDir;
            this.manager = manager;
            this.key = key;
            FileUtils2.ensureDir(cacheDir);
            file = new File(cacheDir, key);
            // Canonical paths resolve ".." and links. The trailing separator keeps a sibling such
            // as /c2 from passing a check for /c. Example: key "../x" under /c resolves to /x,
            // which fails startsWith("/c/").
            String basePath = cacheDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Cache key resolves outside of cache dir: " + key);
            }
            // The key's own path becomes a directory that holds the span files of this entry.
            FileUtils2.ensureDir(file);
            spanFile = new SpanFileGroup(file, this.manager.getDbHelper(), this.manager.getItem(this.key));
        } catch (IOException e) {
            // I/O failures are rethrown with the cache dir named in the message, and the original
            // is kept as the cause.
            throw new IOException("Error using file " + cacheDir + " as disc cache", e);
        }
    }

    @Override
    synchronized public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // The group addresses bytes by int offsets, so the long offset is narrowed here. Any
            // failure, runtime ones included, surfaces as SPAN_READ.
            return spanFile.read(buffer, (int) offset, length);
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCache read error "+e);
            throw new ProxyCacheException("SpanCache read error ", CacheErrorCode.SPAN_READ, e);
        }
    }

    @Override
    synchronized public void append(byte[] data, int length) throws ProxyCacheException {
        // Completion is judged from the manager's metadata, not from the files, and appending
        // after that point is refused with SPAN_COMPLETE_APPEND.
        if (isCompleted()) {
            throw new ProxyCacheException("Error append cache: cache file  is completed!", CacheErrorCode.SPAN_COMPLETE_APPEND);
        }
        try {
            spanFile.append(data, length);
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCache read error "+e);
            throw new ProxyCacheException("SpanCache read error ", CacheErrorCode.SPAN_APPEND, e);
        }
    }

    @Override
    synchronized public void close() throws ProxyCacheException {
        try {
            // Spans are saved before the evictor sees the group. With FileCacheCleaner, the
            // eviction then runs later on its own thread.
            manager.clearSpans(key);
            listener.evict(spanFile);
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file ", CacheErrorCode.SPAN_CLOSE, e);
        }
    }

    @Override
    synchronized public void complete() throws ProxyCacheException {
        // A second complete does nothing. Otherwise the group's open files are closed before
        // close() saves the spans and triggers eviction.
        if (isCompleted()) {
            return;
        }
        spanFile.closeFiles();
        close();
    }

    @Override
    synchronized public boolean isCompleted() {
        return manager.isComplete(key);
    }

    /**
     * These unsynchronized queries read the manager's per-key metadata directly; the meaning of
     * max comes from SpanMeta.nextRange.
     */
    @Override
    public boolean containsSpans(int offset, int[] max) {
        return manager.containsSpans(key, offset, max);
    }

    @Override
    public int getFileSize() {
        return manager.getFileSize(key);
    }

    @Override
    public int getSpanLength(int offset) {
        return manager.getSpanLength(key, offset);
    }

    @Override
    public boolean isRangeAvailable(int offset, int length) {
        return manager.isRangeAvailable(key, offset, length);
    }

    @Override
    public boolean selectAppendFragment(int offset) {
        // Asks the group to place its next appends at offset, and returns the group's answer.
        return spanFile.selectAppendFragment(offset);
    }

    @Override
    public void startDownload(int total) {
        // The total is recorded only while the stored size is still 0, so an entry that already
        // has a size keeps its first length.
        if (getFileSize() == 0) {
            manager.startDownload(key, total);
        }
    }

    @Override
    public int getValidSize() throws ProxyCacheException {
        return manager.getValidSize(key);
    }

}
