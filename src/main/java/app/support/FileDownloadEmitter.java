/*
 * Turns a callback-based download into an RxJava Single<File>. Each subscription builds a one-item
 * DownloadJob from the destination file and registers a new FileDownloadEmitter as both download
 * listener and the emitter's cancellable. It also keeps the task id it gets back for cancel. An
 * error callback fails the Single with an ErrorCodeException carrying the error text and type, and
 * a finish callback succeeds with a File for the reported path.
 */
package app.support;

import com.taobao.taopai.io.ErrorCodeException;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

public class FileDownloadEmitter implements DownloadListener2, Cancellable {
    private final com.taobao.downloader.b downloader;

    private final SingleEmitter<File> emitter;

    private int downloadTaskId;

    public static Single<File> downloadFile(
        String url,
        File dest
    ) {
        return downloadFile(com.taobao.downloader.b.a(), url, dest);
    }

    public static Single<File> downloadFile(
        com.taobao.downloader.b downloader,
        String url,
        File dest
    ) {
        // Nothing starts until subscription, and every subscriber gets its own download.
        return Single.create(emitter -> {
            startDownload(dest, url, downloader, emitter);
        });
    }

    private static void startDownload(
        File dest,
        String url,
        com.taobao.downloader.b downloader,
        SingleEmitter<File> emitter
    ) throws Exception {
        final DownloadJob request = new DownloadJob();
        request.param.bizId = "taopai";
        DownloadItem dti = new DownloadItem();
        // The destination is split in two: its name becomes the item name and its parent directory
        // the store path, so /x/y/a.mp4 is stored as a.mp4 under /x/y.
        dti.name = dest.getName();
        dti.url = url;
        request.param.fileStorePath = dest.getParent();
        request.items.add(dti);
        FileDownloadEmitter self = new FileDownloadEmitter(downloader, emitter);
        emitter.setCancellable(self);
        self.downloadTaskId = downloader.a(request, self);
    }

    public FileDownloadEmitter(com.taobao.downloader.b downloader, SingleEmitter<File> emitter) {
        this.downloader = downloader;
        this.emitter = emitter;
    }

    @Override
    public void cancel() {
        // Passes the id kept by startDownload back to the downloader.
        downloader.a(downloadTaskId);
    }

    @Override
    public void onDownloadError(String url, int type, String error) {
        emitter.onError(new ErrorCodeException(error, type));
    }

    @Override
    public void onDownloadFinish(String url, String path) {
        emitter.onSuccess(new File(path));
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean succ) {

    }

    @Override
    public void onFinish(boolean allSuccess) {

    }

    @Override
    public void onNetworkLimit(int downloaded, DownloadRequest request, NetworkLimitCallback callback) {

    }
}
