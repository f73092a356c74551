package com.taobao.message.filetransfer.utils;

/**
 * Which file's detail page is on top (account and file id), so download notices can tell it apart.
 */
public class FileTransferManager {
    private static final FileTransferManager INSTANCE = new FileTransferManager();
    private String mTopFileTransferDownloadDetail = "";

    public static FileTransferManager getInstance() {
        return INSTANCE;
    }

    public void setTopFileTransferDownloadDetail(String key) {
        mTopFileTransferDownloadDetail = key;
    }
}
