// Stand-in for the file kit's download request: the file, the account it is kept for, and whether to download past a virus warning.
package com.taobao.message.filetransfer.base.domain.model.request;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.kit.param.UserContext;

public class RequestDownloadFile {
    public final UserContext userContext;
    public final FileTransferMsg fileTransferMsg;
    public final boolean ignoreVirus;

    public RequestDownloadFile(UserContext userContext, FileTransferMsg fileTransferMsg, boolean ignoreVirus) {
        this.userContext = userContext;
        this.fileTransferMsg = fileTransferMsg;
        this.ignoreVirus = ignoreVirus;
    }
}
