/*
 * Downloads a URL into a temp file in the request's directory, merging concurrent requests for the
 * same URL so that only the first one starts a network call. pendingRequests maps each URL to the
 * requests waiting on it. DownloadCallback is driven by the network layer: it streams bytes to
 * disk and fans progress out to every waiting listener. When the download finishes it checks the
 * status code and length, then reports success or failure to each listener and removes the URL.
 * All access to pendingRequests happens under its own monitor, and listeners are called while that
 * monitor is held.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.degrade.DegradableNetwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mpeg下载器
 */
public class MpegDownloader {
    
    private static volatile MpegDownloader instance;
    
    /**
     * A non-empty list for a URL means a download for it is in flight; entries are removed only in
     * onFinished or notifyFailure.
     */
    private final HashMap<String, List<DownloadRequest>> pendingRequests = new HashMap<>();
    
    private Context context;
    
    private MpegDownloader(Context context) {
        this.context = context.getApplicationContext();
    }
    
    public static MpegDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (MpegDownloader.class) {
                if (instance == null) {
                    instance = new MpegDownloader(context);
                }
            }
        }
        return instance;
    }
    
    public void submit(DownloadRequest request) {
        // A request with a null or empty url or savePath is dropped silently and its listener is
        // never called.
        if (request == null || TextUtils.isEmpty(request.url)
                || TextUtils.isEmpty(request.savePath)) {
            return;
        }
        synchronized (pendingRequests) {
            List<DownloadRequest> requests = pendingRequests.get(request.url);
            // On the first request for a URL, the list is stored and one asynchronous send is
            // started, writing into that request's savePath. Later requests for the same URL share
            // that download, so their savePath is ignored: two requests for one URL with
            // directories A and B both receive the file written in A.
            if (requests == null || requests.isEmpty()) {
                requests = new ArrayList<>();
                requests.add(request);
                pendingRequests.put(request.url, requests);
                
                DegradableNetwork network = new DegradableNetwork(context);
                network.asyncSend(new anetwork.channel.entity.e(request.url), null, null,
                        new DownloadCallback(context, request.url, request.savePath));
            } else {
                // DownloadRequest does not override equals, so contains matches only the same
                // object; two separate requests with equal fields are both added and both
                // notified.
                if (!requests.contains(request)) {
                    requests.add(request);
                }
            }
        }
    }
    
    /**
     * 下载回调
     */
    private class DownloadCallback implements
            anetwork.channel.d.a,
            anetwork.channel.d.c,
            anetwork.channel.d.d {
        
        private String url;            // 资源URL
        private File tempFile;         // 下载的临时文件
        private File targetDir;        // 下载文件的存储目录
        private OutputStream output;   // 写文件输出流
        /**
         * responseCode and contentLength are set in onResponseCode and read by a() and onFinished.
         * contentLength stays 0 when the header is missing or unparsable, which turns off progress
         * reports and the length check.
         */
        private int responseCode;      // http返回码
        private long contentLength;    // http返回包的Content-Length
        private int downloadedBytes;   // 记录下载字节数，用于计算下载进度
        
        /**
         * Each callback creates its own fresh panorama*.mp4 temp file in targetDir up front. If
         * creating the directory or the file throws, tempFile stays null and onFinished later
         * reports failure.
         */
        public DownloadCallback(Context context, String url, String targetDir) {
            this.url = url;
            try {
                this.targetDir = new File(targetDir);
                com.taobao.android.diva.player.utils.FileUtils2.ensureDir(this.targetDir);
                this.tempFile = File.createTempFile("panorama", ".mp4", this.targetDir);
            } catch (IOException e) {
                Log.e("DIVA_EXT", e.toString());
            }
            this.downloadedBytes = 0;
        }
        
        /**
         * 网络返回回调，用来存储返回码和Content-Length
         */
        @Override
        public boolean onResponseCode(int retCode, Map<String, List<String>> header, Object response) {
            responseCode = retCode;
            contentLength = parseContentLength(header);
            return false;
        }
        
        /**
         * 存储下载数据到本地，同时记录下载大小，用来计算下载进度
         */
        @Override
        public void a(anetwork.channel.e.b event, Object response) {
            // The stream opens lazily on the first data event. If opening fails, output stays
            // null, later chunks are counted but not written, and the status and length checks in
            // onFinished decide the result.
            if (output == null && tempFile != null) {
                try {
                    output = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    Log.e("DIVA_EXT", e.toString());
                }
            }
            
            if (event != null) {
                int size = event.getSize();
                long total = contentLength;
                try {
                    if (output != null) {
                        output.write(event.getBytedata(), 0, size);
                    }
                } catch (IOException e) {
                    Log.e("DIVA_EXT", e.toString());
                    // After a write error the stream is closed and the temp file is deleted and
                    // dropped, so onFinished takes its missing-file branch and reports failure.
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                    output = null;
                    tempFile.delete();
                    tempFile = null;
                }
                // Counts every chunk, including those that could not be written, so progress
                // follows the network rather than the file.
                downloadedBytes += size;
                
                if (total > 0) {
                    // A 0-100 percentage, with the multiply done in long: 3,000,000 of 12,000,000
                    // bytes gives 300,000,000 / 12,000,000 = 25. Listeners are called on whatever
                    // thread delivers the data.
                    final int progress = (int) (downloadedBytes * 100L / total);
                    synchronized (pendingRequests) {
                        List<DownloadRequest> requests = pendingRequests.get(url);
                        if (requests != null) {
                            for (DownloadRequest r : requests) {
                                if (r.listener != null) {
                                    r.listener.onProgress(progress);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        /**
         * 下载回调完毕，校验下载文件长度是否正确
         */
        @Override
        public void onFinished(anetwork.channel.e.a event, Object response) {
            // The stream is closed before the file length is read, so all flushed bytes count
            // toward the size check.
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                    output = null;
                } catch (IOException e) {
                    Log.e("DIVA_EXT", "[onFinished] " + e.toString());
                }
            }
            
            String url = this.url;
            if (tempFile != null && tempFile.exists()) {
                // check http return code
                if (responseCode != 200) {
                    Log.e("DIVA_EXT", "[onFinished] Error, http respond code is not 200" + ", retCode: "
                            + responseCode + ", " + "delete tmp file path:"
                            + tempFile.getAbsolutePath());
                    tempFile.delete();
                    notifyFailure();
                    return;
                }
                
                long size = tempFile.length();
                // Only a short file fails. With a Content-Length of 1000, a 999-byte file fails
                // while 1000 or more passes; without a Content-Length the check is skipped.
                if (contentLength > 0 && contentLength > size) {
                    // 下载的文件不完整，返回失败
                    Log.e("DIVA_EXT", "[onFinished] Error, Download file length " + size
                            + " does not equal content-length" + contentLength);
                    tempFile.delete();
                    notifyFailure();
                    return;
                }
            } else {
                Log.e("DIVA_EXT", "[onFinished] Error, Download file path " + tempFile + " not exist.");
                notifyFailure();
                return;
            }
            
            // The URL is removed before listeners run, so a submit made from inside a listener
            // starts a new download. Every waiting listener receives the same temp file.
            synchronized (pendingRequests) {
                List<DownloadRequest> requests = pendingRequests.get(url);
                pendingRequests.remove(url);
                if (requests != null) {
                    for (DownloadRequest r : requests) {
                        if (r.listener != null) {
                            r.listener.onSuccess(url, tempFile);
                        }
                    }
                }
            }
        }
        
        /**
         * Removes the URL and tells every waiting listener, so a later submit for that URL starts
         * a fresh download.
         */
        private void notifyFailure() {
            synchronized (pendingRequests) {
                List<DownloadRequest> requests = pendingRequests.get(url);
                pendingRequests.remove(url);
                if (requests != null) {
                    for (DownloadRequest r : requests) {
                        if (r.listener != null) {
                            r.listener.onFailure(url);
                        }
                    }
                }
            }
        }
        
        /**
         * Looks up only the exact key "Content-Length" and only its first value; a missing, empty
         * or non-numeric value yields 0.
         */
        private long parseContentLength(Map<String, List<String>> headers) {
            long contentLength = 0;
            if (headers != null && !headers.isEmpty()) {
                List<String> list = headers.get("Content-Length");
                if (list != null && !list.isEmpty()) {
                    String value = list.get(0);
                    try {
                        contentLength = Long.parseLong(value);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            return contentLength;
        }
    }
    
    /**
     * 下载监听器
     */
    public interface DownloadListener {
        /**
         * 下载成功回调
         *
         * @param url  下载的资源url
         * @param file 下载后的文件
         */
        void onSuccess(String url, File file);
        
        /**
         * 下载失败回调
         *
         * @param url 下载的资源url
         */
        void onFailure(String url);
        
        /**
         * 下载进度
         *
         * @param progress 下载进度
         */
        void onProgress(int progress);
    }
    
    /**
     * 资源下载请求
     */
    public static class DownloadRequest {
        public String url;
        /**
         * A directory, used by DownloadCallback as the parent of the temp file, not a file path.
         */
        public String savePath;
        public DownloadListener listener;
        
        public DownloadRequest(String url, String savePath, DownloadListener listener) {
            this.url = url;
            this.savePath = savePath;
            this.listener = listener;
        }
    }
}
