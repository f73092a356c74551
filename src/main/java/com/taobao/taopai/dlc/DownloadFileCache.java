/*
 * Downloads remote files into paths chosen by a PathResolver and merges concurrent requests for
 * the same destination. Each download first writes to a temp file, which is then renamed to the
 * destination, or unzipped into a temp directory that is renamed. The resulting Single is cached
 * per destination in pendingDownloads, so callers arriving while it is pending share one transfer.
 * When the transfer succeeds, fails or is disposed, the entry is evicted and the temporaries are
 * deleted, so a later call either finds the destination on disk or starts afresh. Results are
 * delivered on the main thread.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.ut.ErrorReporter;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import app.support.FileDownloadEmitter;
import app.support.MediaFileHelper;
import app.support.SchedulerProvider;

public class DownloadFileCache implements FileCache {
    private final PathResolver pathResolver;
    /**
     * Keyed by destination file and guarded by this object's monitor through cached() and evict().
     */
    private final HashMap<File, Single<File>> pendingDownloads = new HashMap<>();

    public DownloadFileCache(PathResolver resolver) {
        this.pathResolver = resolver;
    }

    @Nullable
    @Override
    public File getCached(int biz, @NonNull String tid, @NonNull String url) {
        final File file = pathResolver.resolveFile("" + biz, tid, url);
        return file.exists() ? file : null;
    }

    @NonNull
    @Override
    public Single<File> download(int biz, @NonNull String tid, @NonNull String url) {
        // A null tid or url yields a failed Single and an error report instead of a throw from
        // path resolution.
        if (tid == null || url == null) {
            return errorResult(biz, tid, url);
        }

        final File cacheDir = pathResolver.resolveFile("" + biz, tid, url);
        final File tmpFile = pathResolver.resolveTempFile(cacheDir, "download");

        final Single<File> download = downloadFile(url, tmpFile, cacheDir);
        return cached(cacheDir, download);
    }

    // @formatter:off
    private static File finishDownload(File dst, File tmp) throws Exception {
        // The destination name is only assigned after the whole download has completed.
        tmp.renameTo(dst);
        return dst;
    }

    private void cleanupDownload(File dst, File tmp) throws Exception {
        evict(dst);
        MediaFileHelper.deleteRecursively(tmp);
    }

    private void cleanupDownloadEvent(File dst, File tmp, File __, Throwable ___) throws Exception {
        evict(dst);
        MediaFileHelper.deleteRecursively(tmp);
    }

    /**
     * doOnDispose covers cancellation, and doOnEvent covers both success and error. Either way the
     * pending entry is dropped and the temp file removed.
     */
    private Single<File> downloadFile(String url, File tmp, File dst) {
        return FileDownloadEmitter.downloadFile(url, tmp)
                .map(file -> finishDownload(dst, file))
                .doOnDispose(() -> cleanupDownload(dst, tmp))
                .doOnEvent((res, err) -> cleanupDownloadEvent(dst, tmp, res, err))
                .observeOn(SchedulerProvider.mainThread());
    }

    @NonNull
    @Override
    public Single<File> downloadAndUnpack(int biz, @NonNull String tid, @NonNull String url) {
        if (tid == null || url == null) {
            return errorResult(biz, tid, url);
        }

        final File dir = pathResolver.resolveFile("" + biz, tid, url);
        final File zip = pathResolver.resolveTempFile(dir, "download");
        final File tmp = pathResolver.resolveTempFile(dir, "unpack");

        final Single<File> download = downloadAndUnzip(url, zip, tmp, dir);
        return cached(dir, download);
    }

    /**
     * Clears any leftover temp directory first, so stale entries from a previous attempt cannot
     * mix into the unzip.
     */
    private static File finishUnpack(File tmp, File dst, File zip) throws Exception {
        MediaFileHelper.deleteRecursively(tmp);
        MediaFileHelper.unzipFile(zip.getAbsolutePath(), tmp.getAbsolutePath(), false);
        tmp.renameTo(dst);
        return dst;
    }

    private void cleanupUnpack(File dst, File tmp, File zip) throws Exception {
        evict(dst);
        MediaFileHelper.deleteRecursively(tmp);
        MediaFileHelper.deleteRecursively(zip);
    }

    private void cleanupUnpackEvent(File dst, File tmp, File zip, File __, Throwable ___) throws Exception {
        evict(dst);
        MediaFileHelper.deleteRecursively(tmp);
        MediaFileHelper.deleteRecursively(zip);
    }

    private Single<File> downloadAndUnzip(String url, File zip, File tmp, File dst) {
        return FileDownloadEmitter.downloadFile(url, zip)
                .map(file -> finishUnpack(tmp, dst, file))
                .doOnDispose(() -> cleanupUnpack(dst, tmp, zip))
                .doOnEvent((res, err) -> cleanupUnpackEvent(dst, tmp, zip, res, err))
                .observeOn(SchedulerProvider.mainThread());
    }
    // @formatter:on

    private synchronized Single<File> cached(File key, Single<File> value) {
        // If the destination already exists, it is returned at once. Otherwise a second caller for
        // the same key gets the same cache()d Single, so the transfer runs once and its result is
        // replayed to every subscriber.
        if (key.exists()) {
            return Single.just(key);
        }
        Single<File> old = pendingDownloads.get(key);
        if (old != null) {
            return old;
        }
        final Single<File> cache = value.cache();
        pendingDownloads.put(key, cache);
        return cache;
    }

    private synchronized void evict(File key) {
        pendingDownloads.remove(key);
    }

    /**
     * Example: biz 9 with a null tid and url x gives the message "type=9 tid=null url=x".
     */
    private Single<File> errorResult(int bizType, String tid, String url) {
        final String msg = String.format(Locale.ROOT, "type=%d tid=%s url=%s", bizType, tid, url);
        final NullPointerException cause = new NullPointerException(msg);
        ErrorReporter.reportError(0, cause);
        return Single.error(cause);
    }
}
