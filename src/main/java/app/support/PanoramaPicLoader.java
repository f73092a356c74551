/*
 * Loads panorama clips for DivaView widgets from a URL, either from a file cache or by a download
 * shared among views asking for the same URL meanwhile. loadPanoramaPic looks the URL up in
 * cacheDb, else registers the view in pendingViews and, for the first view of a URL, sends an
 * async request whose PanoramaDownloadCallback writes a temp file, hands it to cacheDb and posts a
 * message to the main-thread handler. handleMessage then gives each still-live waiting view a
 * FrameLoader from PlayerViewCache, or reports the error to them, and clears that URL's entry;
 * cancelLoad takes one view off its list.
 */
package app.support;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import anetwork.channel.degrade.DegradableNetwork;

import com.taobao.android.diva.player.DivaView;
import com.taobao.android.diva.player.FrameLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PanoramaPicLoader implements Handler.Callback {
    private Context appContext;
    /**
     * Recomputed by resetCache; each download callback recreates the directory if missing.
     */
    private File cacheDir;
    private static volatile PanoramaPicLoader instance;
    /**
     * Replaced by resetCache; onFinished passes files to it under this loader's lock, which
     * resetCache also holds.
     */
    private com.taobao.android.trade.template.db.b cacheDb;
    /**
     * Bound to the main looper with this loader as callback, so handleMessage runs on the main
     * thread whichever thread posts.
     */
    private Handler mainHandler;
    /**
     * Views waiting per URL; weak references let a waiting view be collected, and cleared ones are
     * pruned when a result arrives.
     */
    private HashMap<String, List<WeakReference<DivaView>>> pendingViews = new HashMap<>();


    private PanoramaPicLoader(Context appContext){
        // Keeping only the application context stops this singleton from holding an Activity
        // passed in.
        this.appContext = appContext.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper(), this);
        {
            cacheDir = getPanoramaPicDir(this.appContext);
            cacheDb = new com.taobao.android.trade.template.db.b(this.appContext, cacheDir, "detail_panorama_pic_db",
                    64L * 1024 * 1024);
            try {
                cacheDb.a();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Double-checked locking on the volatile field creates one instance; the context is read only
     * on the first call.
     */
    public static PanoramaPicLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PanoramaPicLoader.class) {
                if (instance == null) {
                    instance = new PanoramaPicLoader(context);
                }
            }
        }

        return instance;
    }

    /**
     * An empty URL or null view does nothing. A cache entry with an existing file loads at once;
     * otherwise the view joins the URL's pending list, and only the first view of a URL sends a
     * network request.
     */
    public void loadPanoramaPic(Context context, DivaView divaView, String url) {
       String s1 = "[loadPanoramaPic] url:" + url;
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (divaView == null)
            return;
        {
            // cacheDb.a(url) gives null or an entry whose b field holds the File checked below.
            com.taobao.android.trade.template.db.b.a_2 cacheItem = cacheDb.a(url);
            com.taobao.android.trade.template.db.b.a_2 cacheItem2 = cacheItem;
            if (cacheItem2 != null) {
                String s2 = "[loadPanoramaPic] hit fileCache, cache tag: "+cacheItem2.a+",path:"+ cacheItem2.b;
                File cacheFile = cacheItem2.b;
                // After the reset the code falls through, so the URL is downloaded again.
                if (cacheFile != null && cacheFile.exists()) {
                    Context context2 = divaView.getContext();
                    // The loader is shared through PlayerViewCache, keyed by the view's context
                    // and the file's absolute path.
                    FrameLoader player = PlayerViewCache.getInstance(context2).getPlayer(context2,
                            cacheFile.getAbsolutePath());
                    divaView.setGEViewLoader(player)
                            .load();
                    return;
                }else {
                    // cached file is missing, reset the cache
                    resetCache();
                }
            }
            List<WeakReference<DivaView>> pendingList = pendingViews.get(url);
            // A download for this URL is already pending: the same view is not added twice, and
            // another view just waits for that result.
            if (pendingList != null && !pendingList.isEmpty()){
                for (WeakReference<DivaView> reference:pendingList) {
                    if (reference != null && divaView == reference.get()) {
                        String s = "[loadPanoramaPic]: panorama with url " + url + "has been in loading...";
                        return;
                    }
                }
                pendingList.add(new WeakReference<DivaView>(divaView));
                return;
            }
            //view 不存在列表中
            pendingList = new ArrayList<WeakReference<DivaView>>();
            // Registering the list before sending makes views that arrive meanwhile take the
            // branch above instead of starting a second download.
            pendingViews.put(url, pendingList);

            pendingList.add(new WeakReference<DivaView>(divaView));
            DegradableNetwork degradableNetwork = new DegradableNetwork(context.getApplicationContext());
            anetwork.channel.entity.e request = new anetwork.channel.entity.e(url);

            PanoramaDownloadCallback callback = new PanoramaDownloadCallback(context.getApplicationContext(), url);
            degradableNetwork.asyncSend(request, null, null, callback);
        }
    }

    /**
     * Always destroys the view's loader, even with nothing pending, then removes this view's first
     * reference and drops the URL's list once empty. The request itself keeps running; if it
     * succeeds its file still goes to cacheDb, and handleMessage updates only views still listed.
     */
    public void cancelLoad(DivaView divaView, String url) {
        if (divaView == null) {
            return;
        }
        divaView.destroyGEViewLoader();
        if (!pendingViews.containsKey(url)) {
            return;
        }
        List<WeakReference<DivaView>> pendingList = pendingViews.get(url);
        {
            if (pendingList == null || pendingList.isEmpty()) {
                return;
            }

            Iterator<WeakReference<DivaView>> iterator = pendingList.iterator();
            while (iterator.hasNext()) {
                WeakReference<DivaView> reference = iterator.next();
                if (reference != null) {
                    DivaView cachedVideoView = reference.get();
                    if (cachedVideoView == divaView) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (pendingList.isEmpty()) {
                pendingViews.remove(url);
            }
        }
    }

    /**
     * Runs on the main thread. What 1 carries a (url, localPath) pair from a finished download and
     * returns true once views were updated; what 2 carries a failed download's URL and returns
     * false, as does any other value.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 1:{
                String s = "[handleMessage] in mainThread? :"+isMainThread()+", load panorama pic from local path";
                Pair<String, String> pathAndUrl = (Pair<String, String> ) msg.obj;
                if (pathAndUrl == null) {
                    return result;
                }
                String url = pathAndUrl.first;
                String localPath = pathAndUrl.second;
                // An empty path or no waiting views returns false and leaves pendingViews as it
                // is.
                if (TextUtils.isEmpty(localPath)) {
                    break;
                }
                List<WeakReference<DivaView>> viewList = pendingViews.get(url);
                if (viewList == null || viewList.isEmpty()) {
                    break;
                }
                s= "[handleMessage] load pic from local path:" + localPath + ", corresponding url: " + url;
                {
                    Iterator<WeakReference<DivaView>> iterator = viewList.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<DivaView> reference = iterator.next();
                        if (reference != null && reference.get() != null) {
                            DivaView divaView = reference.get();
                            if (divaView == null){
                                continue;
                            }
                            Context context = divaView.getContext();
                            FrameLoader player = PlayerViewCache.getInstance(context).getPlayer(context,
                                    localPath);

                            divaView.setGEViewLoader(player)
                                    .load();
                        } else {
                            iterator.remove();
                        }
                    }
                    // Dropping the entry after delivery sends the next load for this URL through
                    // the cache lookup again.
                    pendingViews.remove(url);
                }

                result = true;
                break;
            }
            case 2:{
                String url = (String) msg.obj;
                List<WeakReference<DivaView>> viewList = pendingViews.get(url);
                if (viewList != null && !viewList.isEmpty()) {
                    Iterator<WeakReference<DivaView>> iterator = viewList.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<DivaView> reference = iterator.next();
                        if (reference != null && reference.get() != null) {
                            // Cleared references are pruned and the entry is dropped, so the next
                            // loadPanoramaPic for this URL starts a new download.
                            reference.get().dispatchOnLoadError();
                        } else {
                            iterator.remove();
                        }
                    }
                    pendingViews.remove(url);
                }

                result = false;
                break;
            }
        }
        return result;
    }
    /**
     * Synchronized on this loader so that onFinished, which calls cacheDb under the same lock,
     * never does so while cacheDb is being replaced. It recomputes the directory, calls the static
     * a(...) for that directory and name, then builds and opens a new cache object with the
     * constructor's parameters.
     */
    public synchronized void resetCache() {
        {
            cacheDir = getPanoramaPicDir(appContext);

            com.taobao.android.trade.template.db.b.a(appContext, cacheDir, "detail_panorama_pic_db");
            cacheDb = new com.taobao.android.trade.template.db.b(appContext, cacheDir, "detail_panorama_pic_db",
                    64L * 1024 * 1024);
            try {
                cacheDb.a();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Prefers the external cache directory, falling back to the external Movies files directory
     * when that is null, and returns a fixed subdirectory inside it, created if missing.
     */
    public File getPanoramaPicDir(Context context) {
        File rootDir = null;

        File baseDir = context.getExternalCacheDir();

        if (baseDir == null) {
            baseDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        rootDir = new File(baseDir, "golden_eye_pics");

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String s = "[getPanoramaPicDir] rootDir:" + rootDir;
        return rootDir;
    }


    /**
     * Handles one URL's download. Being an inner class, it uses the loader's current cacheDir,
     * cacheDb and mainHandler; onFinished validates the temp file, hands it to cacheDb and posts
     * the outcome.
     */
    class PanoramaDownloadCallback implements anetwork.channel.d.a, anetwork.channel.d.c, anetwork.channel.d.d {
        private String url;
        private File tempFile;
        private OutputStream outputStream;
        private long contentLength;
        /**
         * Stays 0 when onResponseCode never runs, which onFinished treats as a failure.
         */
        private int responseCode;
        private boolean writeFailed;

        
        /**
         * If the temp file cannot be created, the error is logged, tempFile stays null so no chunk
         * is written, and the cache is reset; onFinished then reports a load error.
         */
        public PanoramaDownloadCallback(Context context, String url) {
            this.url = url;

            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                // A unique file per download keeps parallel downloads of different URLs apart.
                tempFile = File.createTempFile("panorama", ".mp4", cacheDir);
            } catch (IOException ex) {
                DetailLogger.logError("PANORAMA", ex.toString());
                tempFile = null;
                resetCache();
            }
        }

        @Override
        public boolean onResponseCode(int i, Map<String, List<String>> map, Object o) {
            String s = "[onResponseCode] code:" + i + " header" + map;
            responseCode = i;
            contentLength = parseContentLength(map);
            return false;
        }

        /**
         * Returns 0 when the header map is null or empty, the exact key "Content-Length" is absent
         * or has no values, or the first value is not a number; ["1000"] gives 1000.
         */
        private long parseContentLength(Map<String, List<String>> map) {
            long result = 0;
            if (map == null || map.isEmpty()) {
                return result;
            }

            List<String> fiels = map.get("Content-Length");
            if (fiels == null || fiels.isEmpty()) {
                return result;
            }

            String value = fiels.get(0);

            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException ex) {
            }

            return result;
        }

        @Override
        public void a(anetwork.channel.e.b event, Object o) {
            String s = "[onDataReceived] event:"+event;
            try {
                // The stream is opened on the first chunk. Write errors are logged and recorded,
                // so a lost chunk fails the download in onFinished.
                if (outputStream == null && tempFile != null) {
                    outputStream = new FileOutputStream(tempFile);
                }

                if (outputStream != null && event != null) {
                    // The stream stays open between chunks, so each write appends getSize() bytes
                    // after the earlier ones.
                    outputStream.write(event.getBytedata(), 0, event.getSize());
                }
            } catch (FileNotFoundException ex) {
                DetailLogger.logError("PANORAMA", ex.toString());
                writeFailed = true;
            } catch (IOException ex) {
                DetailLogger.logError("PANORAMA", ex.toString());
                writeFailed = true;
            }
        }

        /**
         * Checks run in order: missing file, status other than 200, then a write failure or short
         * file; each failure logs, deletes an existing temp file and posts what 2. Only a file
         * passing all checks goes to cacheDb and is posted as what 1.
         */
        @Override
        public void onFinished(anetwork.channel.e.a event, Object o) {
            String s = "[onFinished] in mainThread? :"+isMainThread()+", event"+event;
            // Closing before the checks makes the length read below include every written byte; a
            // close error is only logged.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                } catch (IOException ex) {
                    DetailLogger.logError("PANORAMA", "[onFinished] " + ex.toString());
                }
            }

            if (tempFile == null || !tempFile.exists()) {
                DetailLogger.logError("PANORAMA", "[onFinished] Error, Download file path " + tempFile + " not exist.");
                notifyLoadError();
                return;
            }

            // A status of 206 or 304 fails here as well, as does 0 when no code was reported.
            if (responseCode != 200) {
                DetailLogger.logError("PANORAMA", "[onFinished] Error, http respond code is not 200, retCode: " +
                        responseCode
                        +", delete tmp file path:" + tempFile.getAbsolutePath());
                tempFile.delete();
                notifyLoadError();
                return;
            }

            long fileSize = tempFile.length();
            // A failed write or a short file fails. With Content-Length 1000, 990 bytes fails while
            // 1000 or more passes; without the header (0) the length check is skipped.
            if (writeFailed || (0 < contentLength && contentLength > fileSize)) {
                DetailLogger.logError("PANORAMA", "[onFinished] Error, Download file length " + fileSize +
                        " does not equal content-length" + contentLength);
                tempFile.delete();
                notifyLoadError();
                return;
            }
            // The lock is the one resetCache holds, so a concurrent reset cannot swap cacheDb
            // during this call.
            synchronized (PanoramaPicLoader.this) {
                cacheDb.a(url, tempFile);
            }

            Message msg = mainHandler.obtainMessage(1);
            Pair<String, String> pathAndUrl = new Pair<>(url, tempFile.getAbsolutePath());
            msg.obj = pathAndUrl;
            msg.sendToTarget();
        }

        /**
         * Waiting views then get dispatchOnLoadError on the main thread.
         */
        private void notifyLoadError() {
            Message msg = mainHandler.obtainMessage(2);
            msg.obj = url;
            msg.sendToTarget();
        }
    }
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
