// Stand-in for the message file kit's plug-in interface: what a tap on a file message does, and deleting a sent file.
package com.taobao.message.filetransfer.message.interfacex;

import android.app.Activity;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IXFileTransferKit {
    void deleteFile(String conversationId, long sourceId, long targetId, String fileName, long fileSize, String fileService,
                    String invalidDate, IWxCallback cb);

    void onClickFileTransferItem(Message msg, CallBack back, Activity activity, UserContext userContext, String conversation);
}
