// Stand-in for the file kit's injection: its use case runner and use cases (one download use case for the app, which keeps the running downloads).
package com.taobao.message.filetransfer;

import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.GetPreviewUrl;

public class Injection {
    private static final DownloadFile DOWNLOAD_FILE = new DownloadFile();

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static GetPreviewUrl provideGetPreviewUrl() {
        return new GetPreviewUrl();
    }

    public static DownloadFile provideDownloadFile() {
        return DOWNLOAD_FILE;
    }
}
