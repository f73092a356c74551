/*
 * Submits one zip download per call and turns its callbacks into the listener's progress, success
 * and failure calls. The file is saved in the shared cache directory as the material id plus
 * ".zip", then unpacked into the material's folder for its type. Success is reported with that
 * folder only after unpacking. taskId keeps the value returned on submission so cancel can hand it
 * back.
 */
package app.support;

import com.taobao.taopai.material.request.materialfile.MaterialFileListener;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a material's zip into the cache directory and unpacks it into the material's folder
 * (MaterialPathHelper.getMaterialDir), for one MaterialFileListener.
 */
class FileDownloader {

    private final MaterialFileListener listener;
    /**
     * Stays -1 until download has run.
     */
    private int taskId = -1;

    FileDownloader(MaterialFileListener listener) {
        this.listener = listener;
    }

    public void download(String cacheDir, String materialId, String url, int type) {
        DownloadJob job = new DownloadJob();
        job.param.bizId = "taopai_material";
        job.param.fileStorePath = MaterialPathHelper.getCacheDir();
        // Creates the cache directory if it is not there yet; the result of mkdirs is ignored.
        new File(job.param.fileStorePath).mkdirs();
        DownloadItem item = new DownloadItem();
        item.url = url;
        item.name = materialId + ".zip";
        job.items.add(item);
        taskId = com.taobao.downloader.b.a().a(job, new DownloadListener2() {
            @Override
            public void onDownloadProgress(int progress) {
                listener.onProgress(materialId, progress);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                listener.onFailure(String.valueOf(errorCode), errorMsg, materialId);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                String dir = MaterialPathHelper.getMaterialDir(materialId, type);
                try {
                    MediaFileHelper.unzipFile(filePath, dir, false);
                    listener.onSuccess(materialId, dir);
                } catch (IOException e) {
                    // An unpacking error is reported with "unzip" as its code, which sets it apart
                    // from the downloader's numeric error codes.
                    listener.onFailure("unzip", e.getMessage(), materialId);
                }
            }

            @Override
            public void onDownloadStateChange(String url, boolean isFinished) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
            }

            @Override
            public void onNetworkLimit(int networkStatus, DownloadRequest downloadRequest, NetworkLimitCallback callback) {
            }
        });
    }

    public void cancel() {
        com.taobao.downloader.b.a().a(taskId);
    }
}
