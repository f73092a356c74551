/*
 * Looks up a URL in a local file cache and, on a miss, hands it to MpegDownloader, reporting the
 * outcome through a FetchCallback on the main thread. Every lookup runs on one background
 * HandlerThread, so lookups execute in the order they are submitted. The cache directory and the
 * cacheDb object are created lazily on that thread and guarded by dbLock, which the download
 * adapter also takes when it records a finished file. A readable cached file ends the fetch with
 * fromCache true. An entry whose file is unreadable causes the store to be recreated before the
 * fetch falls through to local failure or a download.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.File;

/**
 * 取本地资源缓存
 */
public class LocalCacheFetcher {
    
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile LocalCacheFetcher instance;
    
    /**
     * Guards cacheDir and cacheDb, which are touched by fetch work, by resetCacheDb and by
     * DownloadAdapter.onSuccess.
     */
    private final Object dbLock = new Object();
    
    private Context context;
    private Handler mainHandler;
    private HandlerThread fetchThread;
    private Handler fetchHandler;
    
    private com.taobao.android.trade.template.db.b cacheDb;
    private File cacheDir;
    
    private LocalCacheFetcher(Context context) {
        // Only the application context is kept, so the singleton does not hold on to a
        // shorter-lived context passed by its first caller.
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.fetchThread = new HandlerThread("local cache fetcher", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper is called; fetchHandler then queues all
        // fetch work onto it.
        this.fetchThread.start();
        this.fetchHandler = new Handler(this.fetchThread.getLooper());
    }
    
    public static LocalCacheFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalCacheFetcher.class) {
                if (instance == null) {
                    instance = new LocalCacheFetcher(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns at once. With onlyLocal true the network is never used, so a miss ends in onFailure
     * with a null file.
     */
    public void fetch(final String url, final FetchCallback callback, final boolean onlyLocal) {
        fetchHandler.post(new Runnable() {
            @Override
            public void run() {
                com.taobao.android.trade.template.db.b.a_2 tmp = null;
                synchronized (dbLock) {
                    // Setup happens on the first fetch, on the background thread, rather than in
                    // the constructor.
                    if (cacheDir == null) {
                        cacheDir = createCacheDir(context);
                    }
                    if (cacheDb == null) {
                        cacheDb = new com.taobao.android.trade.template.db.b(context, cacheDir,
                                "detail_panorama_pic_db", 67108864L);
                        // The hook is attached before the no-argument a() call runs; any exception
                        // from that call is swallowed and the store is used anyway.
                        cacheDb.a(new FileDeleteHook());
                        try {
                            cacheDb.a();
                        } catch (Exception e) {
                        }
                    }
                    // Only the lookup happens under dbLock; the returned entry is examined after
                    // the lock is released.
                    tmp = cacheDb.a(url);
                }
    
                if (tmp != null) {
                    // An entry whose b file is null or unreadable counts as broken: resetCacheDb
                    // rebuilds the store and the fetch continues as a miss.
                    if (tmp.b != null && tmp.b.canRead()) {
                        notifySuccess(callback, new FetchResult(tmp.b, url, true));
                        return;
                    } else {
                        resetCacheDb();
                    }
                }
                
                if (onlyLocal) {
                    notifyFailure(callback, new FetchResult(null, url, false));
                } else {
                    // The download target is cacheDir, so downloaded files land in the same
                    // diva_mpeg directory the store was built on.
                    MpegDownloader.DownloadRequest request = new MpegDownloader.DownloadRequest(url,
                            cacheDir.getPath(), new DownloadAdapter(callback));
                    MpegDownloader.getInstance(context).submit(request);
                }
            }
        });
    }
    
    /**
     * 抓取结果
     */
    public static class FetchResult {
        public File file;
        public String url;
        /**
         * True only for a hit found by fetch; downloads and failures report false, and failures
         * also carry a null file.
         */
        public boolean fromCache;
        
        public FetchResult(File file, String url, boolean fromCache) {
            this.file = file;
            this.url = url;
            this.fromCache = fromCache;
        }
    }
    
    /**
     * 取资源回调
     */
    public interface FetchCallback {
        /**
         * 缓存取出成功，成功后返回给调用方对应的缓存文件
         *
         * @param result 抓取文件结果
         */
        void onSuccess(FetchResult result);
        
        /**
         * 下载进度
         *
         * @param progress 下载进度
         */
        void onProgress(int progress);
        
        /**
         * 缓存取出失败
         */
        void onFailure(FetchResult result);
    }
    
    /**
     * MpegDownloader的Listener适配器
     */
    private class DownloadAdapter implements MpegDownloader.DownloadListener {
        
        FetchCallback callback;
        
        /**
         * Bridges MpegDownloader events to one FetchCallback; each event is re-posted to the main
         * thread by the notify methods.
         */
        DownloadAdapter(FetchCallback callback) {
            this.callback = callback;
        }
        
        @Override
        public void onSuccess(String url, File file) {
            // The downloaded file is recorded under dbLock so it cannot interleave with a lookup
            // or resetCacheDb. The caller is told of success even when no store exists to record
            // it.
            synchronized (dbLock) {
                if (cacheDb != null) {
                    cacheDb.a(url, file);
                }
            }
            notifySuccess(callback, new FetchResult(file, url, false));
        }
        
        @Override
        public void onFailure(String url) {
            notifyFailure(callback, new FetchResult(null, url, false));
        }
        
        @Override
        public void onProgress(int progress) {
            notifyProgress(callback, progress);
        }
    }
    
    /**
     * fileCache_db 文件删除Hook
     */
    private class FileDeleteHook implements com.taobao.android.trade.template.db.b.d {
        
        /**
         * Builds the extracted-frame directory name from computeFileMd5 of the file and deletes
         * that directory under ExtractCache's root. If computing the name throws, the method
         * returns without deleting anything.
         */
        @Override
        public void a(File file) {
            // 删除当前缓存视频对应的解码出来的文件目录
            File extractRootDir = ExtractCache.getExtractDir(LocalCacheFetcher.this.context);
            String fileName;
            try {
                fileName = com.taobao.android.diva.player.utils.FileMd5Utils.computeFileMd5(file);
            } catch (Exception e) {
                return;
            }
            File extractDir = new File(extractRootDir, fileName);
            com.taobao.android.diva.player.utils.FileUtils2.deleteFile(extractDir);
            Log.e("DIVA_EXT", "[OnFileCacheDeleteImpl beforeDeleteFile]Delete Jpeg File dir: " + extractDir
                    + ", raw file: " + file);
        }
    }
    
    /**
     * Each of the three notify methods drops the event when callback is null and otherwise posts
     * it to the main looper, so callbacks never run on the fetch thread or the download thread.
     */
    private void notifySuccess(final FetchCallback callback, final FetchResult result) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
    
    private void notifyFailure(final FetchCallback callback, final FetchResult result) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(result);
            }
        });
    }
    
    private void notifyProgress(final FetchCallback callback, final int progress) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }
    
    /**
     * Falls back from the internal cache dir to the files dir and then the external cache dir, and
     * ensures a diva_mpeg subdirectory exists under it.
     */
    private File createCacheDir(Context context) {
        File cacheRoot = this.context.getCacheDir();
        if (cacheRoot == null) {
            cacheRoot = this.context.getFilesDir();
        }
        if (cacheRoot == null) {
            cacheRoot = this.context.getExternalCacheDir();
        }
        
        File localMpegRootDir = new File(cacheRoot, "diva_mpeg");
        if (!localMpegRootDir.exists()) {
            localMpegRootDir.mkdirs();
        }
        return localMpegRootDir;
    }
    
    /**
     * Recomputes cacheDir, calls the static a(context, dir, name) with the same directory and
     * name, then builds a new store with the same settings and hook as fetch does. Initialisation
     * errors are swallowed here too.
     */
    private void resetCacheDb() {
        synchronized (dbLock) {
            cacheDir = createCacheDir(context);
            com.taobao.android.trade.template.db.b.a(context, cacheDir, "detail_panorama_pic_db");
            cacheDb = new com.taobao.android.trade.template.db.b(context, cacheDir, "detail_panorama_pic_db",
                    67108864L);
            cacheDb.a(new FileDeleteHook());
            try {
                cacheDb.a();
            } catch (Exception e) {
            }
        }
    }
}
