/*
 * Turns URLs into decoded objects, first from local files tracked by a cacheDb store and otherwise
 * through ResourceFetcher; subclasses supply the store name, the directory name and the decode
 * step. load and loadBatch each run one AsyncTask on the thread pool. Both consult findCachedFile,
 * save newly fetched bytes with saveBytesToFile, record them in cacheDb and report through
 * CacheCallback on the main thread. cacheDir and cacheDb are created lazily, shared by all tasks
 * and guarded by the instance monitor, and resetCacheDb also takes dbLock. A cached file that is
 * unreadable or reads empty causes the store to be rebuilt.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源缓存，支持批量和单个读取
 */
public abstract class ResourceCache<T> {

    /**
     * Taken only inside resetCacheDb, which also holds the instance monitor.
     */
    private final Object dbLock = new Object();

    private Context context;
    private com.taobao.android.trade.template.db.b cacheDb;
    private File cacheDir;

    protected ResourceCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized on the instance, as is the record step in load and loadBatch, so lazy setup,
     * lookup and recording do not interleave. It returns the file for a readable entry and null
     * for no entry. For an entry whose file is missing or unreadable, it rebuilds the store and
     * then returns null.
     */
    private synchronized File findCachedFile(String url) {
        if (cacheDir == null) {
            cacheDir = getCacheDir(this.context);
        }

        if (cacheDb == null) {
            cacheDb = new com.taobao.android.trade.template.db.b(this.context, cacheDir, getDbName(),
                    67108864L);
            // An exception from the no-argument a() is swallowed and the store is used anyway.
            try {
                cacheDb.a();
            } catch (Exception e) {
            }
        }

        com.taobao.android.trade.template.db.b.a_2 tmp = cacheDb.a(url);
        if (tmp == null) {
            return null;
        } else if (tmp.b != null && tmp.b.canRead()) {
            return tmp.b;
        } else {
            resetCacheDb();
            return null;
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null on any IOException and
     * an empty array for an empty file.
     */
    private byte[] readFileBytes(File file) {
        byte[] bytes = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(byteBuffer)) != -1) {
                byteArrayOutputStream.write(byteBuffer, 0, len);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Log.e("DIVA_EXT", "[IFetcher] file2Bytes error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bytes;
    }

    /**
     * The file name is unique per save, not derived from its content. Saving the same bytes
     * twice gives two files. Returns null on failure.
     */
    private File saveBytesToFile(byte[] bytes) {
        // Recomputed on every save, which also recreates the directory if it has been removed.
        cacheDir = getCacheDir(context);
        FileOutputStream fileOutputStream = null;
        try {
            File file = File.createTempFile("res", "", cacheDir);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            return file;
        } catch (Exception e) {
            Log.e("DIVA_EXT", "[IFetcher] saveBytes2File error", e);
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 批量加载
     */
    public void loadBatch(final List<String> urls, final CacheCallback<Map<String, T>> callback) {
        // Each URL is first resolved from disk. Only the misses are fetched remotely, in one
        // fetchAll call; misses include files that read empty or decode to null.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Map<String, T> result = new HashMap<>();
                List<String> remoteQueryUrls = new ArrayList<>();

                for (String url : urls) {
                    // 查询本地缓存
                    File file = findCachedFile(url);

                    if (file != null) {
                        byte[] data = readFileBytes(file);
                        if (data != null && data.length > 0) {
                            T t = decode(data);
                            if (t != null) {
                                result.put(url, t);
                            } else {
                                remoteQueryUrls.add(url);
                            }
                        } else {
                            // An empty or unreadable file triggers resetCacheDb as well as a
                            // remote fetch. A file that reads fine but decodes to null is only
                            // refetched.
                            remoteQueryUrls.add(url);
                            resetCacheDb();
                        }
                    } else {
                        remoteQueryUrls.add(url);
                    }
                }

                // Every URL was served from disk, so the network is not used.
                if (remoteQueryUrls.size() <= 0) {
                    notifySuccess(callback, new CacheResult<Map<String, T>>(result));
                } else {
                    ResourceFetcher resourceFetcher = new ResourceFetcher(context);
                    ResourceFetcher.FetchResult<Map<String, byte[]>> fetchResult
                            = resourceFetcher.fetchAll(remoteQueryUrls);
                    if (!fetchResult.success || fetchResult.data == null) {
                        // On a remote failure, onFailure still carries the values already found on
                        // disk.
                        notifyFailure(callback, new CacheResult<Map<String, T>>(result));
                    } else {
                        Set<String> keySet = fetchResult.data.keySet();
                        for (String url : keySet) {
                            byte[] bytes = fetchResult.data.get(url);
                            // Every returned entry is saved and recorded before it is decoded, so
                            // bytes that fail to decode are still stored.
                            File file = saveBytesToFile(bytes);
                            synchronized (ResourceCache.this) {
                                if (cacheDb != null && file != null) {
                                    cacheDb.a(url, file);
                                }
                            }
                            T t = decode(bytes);
                            if (t != null) {
                                result.put(url, t);
                            }
                        }

                        // Success needs at least as many decoded values as URLs requested. With 5
                        // URLs, 3 from disk and 1 of 2 remote decodes, 4 < 5, so onFailure
                        // receives the 4 values. Duplicate URLs collapse to one map key, so a
                        // batch with duplicates that needs any remote fetch ends in onFailure.
                        if (!result.isEmpty() && result.size() >= urls.size()) {
                            notifySuccess(callback, new CacheResult<Map<String, T>>(result));
                        } else {
                            notifyFailure(callback, new CacheResult<Map<String, T>>(result));
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 加载存储的单个对象
     *
     * @param url         key
     */
    public void load(final String url, final CacheCallback<T> callback) {
        // A disk hit that decodes returns at once. A hit that decodes to null falls through to a
        // remote fetch without a reset, while an empty read resets the store first.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 查询本地缓存
                File file = findCachedFile(url);

                if (file != null) {
                    byte[] data = readFileBytes(file);
                    if (data != null && data.length > 0) {
                        T t = decode(data);
                        if (t != null) {
                            notifySuccess(callback, new CacheResult<T>(t));
                            return null;
                        }
                    } else {
                        resetCacheDb();
                    }
                }

                // 本地查不到，从远端取缓存
                ResourceFetcher resourceFetcher = new ResourceFetcher(context);
                ResourceFetcher.FetchResult<byte[]> fetchResult
                        = resourceFetcher.fetch(url);
                if (!fetchResult.success || fetchResult.data == null) {
                    // On a remote failure the callback gets a CacheResult whose value is null.
                    notifyFailure(callback, new CacheResult<T>(null));
                } else {
                    byte[] bytes = fetchResult.data;
                    // The bytes are saved and recorded before decoding, so the next load finds
                    // them on disk even if decoding fails now.
                    File tmpFile = saveBytesToFile(bytes);
                    synchronized (ResourceCache.this) {
                        if (cacheDb != null && tmpFile != null) {
                            cacheDb.a(url, tmpFile);
                        }
                    }
                    T t = decode(bytes);
                    if (t != null) {
                        notifySuccess(callback, new CacheResult<T>(t));
                    } else {
                        notifyFailure(callback, new CacheResult<T>(null));
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取不同的数据库名
     * @return 数据库名
     */
    protected abstract String getDbName();

    /**
     * 文件Bytes转存储的对象
     */
    protected abstract T decode(byte[] data);

    /**
     * 获取缓存目录
     *
     * @return 缓存目录
     */
    protected abstract String getDirName();

    /**
     * Raw CacheCallback and CacheResult types let this method serve both the single-value and the
     * map callbacks. A new main-looper Handler is made for each notification.
     */
    private void notifySuccess(final CacheCallback callback, final CacheResult result) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void notifyFailure(final CacheCallback callback, final CacheResult result) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(result);
            }
        });
    }

    /**
     * Tries the internal cache dir, then the files dir, then the external cache dir, with the
     * subclass's getDirName() as the subdirectory.
     */
    private File getCacheDir(Context context) {
        File cacheRoot = context.getCacheDir();
        if (cacheRoot == null) {
            cacheRoot = context.getFilesDir();
        }
        if (cacheRoot == null) {
            cacheRoot = context.getExternalCacheDir();
        }

        File localMpegRootDir = new File(cacheRoot, getDirName());
        if (!localMpegRootDir.exists()) {
            localMpegRootDir.mkdirs();
        }
        return localMpegRootDir;
    }

    /**
     * Recomputes cacheDir, calls the static a(context, dir, name) for the current store name, then
     * builds a new store and initialises it, ignoring any initialisation exception.
     */
    private synchronized void resetCacheDb() {
        synchronized (dbLock) {
            cacheDir = getCacheDir(context);
            com.taobao.android.trade.template.db.b.a(context, cacheDir, getDbName());
            cacheDb = new com.taobao.android.trade.template.db.b(context, cacheDir, getDbName(),
                    67108864L);
            try {
                cacheDb.a();
            } catch (Exception e) {
            }
        }
    }

    public interface CacheCallback<F> {
        /**
         * 缓存取出成功，成功后返回给调用方对应的缓存文件
         *
         * @param result 抓取文件结果
         */
        void onSuccess(CacheResult<F> result);

        /**
         * 缓存取出失败
         */
        void onFailure(CacheResult<F> result);
    }

    /**
     * 抓取结果
     */
    public static class CacheResult<F> {
        /**
         * For load this is the decoded object, or null on failure. For loadBatch it is the map of
         * every URL decoded so far, even on failure.
         */
        public F value;

        public CacheResult(F value) {
            this.value = value;
        }
    }
}
