package com.taobao.message.filetransfer.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.kit.util.MessageLog;

/**
 * A download's callback that holds no page: the page follows the download through its status broadcasts, so this
 * only logs how the download ends.
 */
public class DownloadFileStaticCallback implements UseCase.UseCaseCallback<DownloadFile.ResponseValue> {
    private static final String TAG = "@ft";

    @Override
    public void onSuccess(DownloadFile.ResponseValue response) {
        MessageLog.e(TAG, "downloaded ", response.getPath());
    }

    @Override
    public void onError(DownloadFile.ResponseValue response) {
        MessageLog.e(TAG, "download failed ", response.getPath());
    }

    @Override
    public void onProgress(DownloadFile.ResponseValue response) {
    }

    @Override
    public void onPaused(DownloadFile.ResponseValue response) {
    }

    @Override
    public void onCancel(DownloadFile.ResponseValue response) {
    }

    @Override
    public void onWaiting(DownloadFile.ResponseValue response) {
    }
}
