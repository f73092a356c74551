// Stand-in for the downloader SDK's entry: fetches each item of a job into its store folder on a
// background thread and tells the listener on the main thread. There is no network: a file: URL is
// copied from this machine, and any other URL is served from server/files/<host><path> beside the
// server stand-in's data; an URL with neither fails with an error.
package com.taobao.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.support.DownloadItem;
import app.support.DownloadJob;
import app.support.DownloadListener2;

public class b {
    private static b instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    /** Starts the job; returns its id for a(int). */
    public int a(final DownloadJob job, final DownloadListener2 listener) {
        final int id = ids.incrementAndGet();
        running.put(id, executor.submit(() -> {
            boolean allSuccess = true;
            for (DownloadItem item : job.items) {
                File dest = new File(job.param.fileStorePath, item.name);
                try {
                    fetch(item.url, dest);
                    post(id, () -> listener.onDownloadFinish(item.url, dest.getAbsolutePath()));
                } catch (IOException e) {
                    allSuccess = false;
                    post(id, () -> listener.onDownloadError(item.url, -1, e.getMessage()));
                }
            }
            final boolean success = allSuccess;
            post(id, () -> {
                running.remove(id);
                listener.onFinish(success);
            });
        }));
        return id;
    }

    /** Cancels a job; its listener hears nothing more. */
    public void a(int taskId) {
        Future<?> task = running.remove(taskId);
        if (task != null) {
            task.cancel(true);
        }
    }

    private void post(int id, Runnable runnable) {
        main.post(() -> {
            if (running.containsKey(id)) {
                runnable.run();
            }
        });
    }

    private static void fetch(String url, File dest) throws IOException {
        InputStream in = open(url);
        if (in == null) {
            throw new IOException("not found: " + url);
        }
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder: " + dir);
        }
        try (InputStream src = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static InputStream open(String url) throws IOException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url: " + url);
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() ? new FileInputStream(file) : null;
        }
        if (uri.getHost() == null) {
            return null;
        }
        return b.class.getClassLoader().getResourceAsStream("server/files/" + uri.getHost() + uri.getPath());
    }
}
