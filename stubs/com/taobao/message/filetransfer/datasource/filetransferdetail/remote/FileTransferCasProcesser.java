// Stand-in for the file kit's CAS file service: deleting a sent file on the file server, which this app's server stand-in does not keep, so the callback hears an error.
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

public class FileTransferCasProcesser {
    public static void deleteFileViaCas(String conversationId, long sourceId, long targetId, String fileName, long fileSize,
                                        String fileService, String invalidDate, IWxCallback cb) {
        if (cb != null) {
            cb.onError(-1, "file service unavailable");
        }
    }
}
