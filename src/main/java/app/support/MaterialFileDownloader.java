/*
 * Fetches a material's files for preview, reusing a non-empty cached folder when one exists and
 * otherwise downloading while a progress dialog shows. Results from the downloader come back
 * through this class's listener methods. Those methods hide the dialog and forward to the
 * FileResultListener, tagged with the file type from the latest startDownload call.
 */
package app.support;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog2;
import com.taobao.taopai.material.request.materialfile.MaterialFileListener;

import java.io.File;

/**
 * 负责素材资源的预览（即下载）
 */
class MaterialFileDownloader implements MaterialFileListener {

    private FileResultListener listener;

    private FileDownloader fileDownloader;

    /**
     * Set by the latest startDownload call and attached to each result reported after it.
     */
    private int fileType;

    private ProgressDialog2 loadingDialog;

    private String cacheDir;

    public MaterialFileDownloader(Context context, String cacheDir, FileResultListener listener) {
        this.cacheDir = cacheDir;
        this.listener = listener;

        // 素材请求相关初始化
        RequestSender.init(context, this.cacheDir);

        loadingDialog = new ProgressDialog2(context);
    }

    /**
     * 开始预览
     */
    public void startDownload(int fileType, String materialId, String url) {
        this.fileType = fileType;
        fileDownloader = new FileDownloader(this);

        File catchFolder = new File(MaterialPathHelper.getMaterialDir(materialId, 1));

        // listFiles() returns null when the path is not a readable directory, so a missing,
        // unlistable or empty folder all lead to a download; a folder with files is reported at
        // once, with no dialog.
        if (!catchFolder.exists() || catchFolder.listFiles() == null || catchFolder.listFiles().length <= 0) {
            fileDownloader.download(cacheDir, materialId, url, 1);
            showLoading();
        } else {
            listener.onSuccess(this.fileType, materialId, catchFolder.getAbsolutePath());
        }
    }

    /**
     * 取消预览
     */
    public void cancel() {
        if (fileDownloader != null) {
            fileDownloader.cancel();
        }
    }

    private void showLoading() {
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onSuccess(String materialId, String resourcePath) {
        loadingDialog.hide();

        listener.onSuccess(fileType, materialId, resourcePath);
    }

    @Override
    public void onProgress(String s, int progress) {
        // Progress arrives as a percentage, e.g. 42 updates the message to the loading text
        // followed by 42%.
        loadingDialog.setMessage("加载中.." + progress + "%");
    }

    @Override
    public void onFailure(String errCode, String errMsg, String materialId) {
        loadingDialog.hide();

        listener.onFailure(fileType, errCode);
    }

    /**
     * 素材下载结果，之后，素材应用业务应由此监听器执行
     */
    public interface FileResultListener {
        // file path
        void onSuccess(int fileType, String materialId, String filePath);

        void onFailure(int fileType, String errMsg);
    }
}
