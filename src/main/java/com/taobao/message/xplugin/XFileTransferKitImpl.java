/*
 * Implements the file transfer kit. deleteFile hands its arguments unchanged to
 * FileTransferCasProcesser, and onClickFileTransferItem opens the file detail screen for a tapped
 * file message. The click path reports success to the caller first, then acts only on message type
 * 107. It checks two per-user backup-plan switches, either of which can stop it with a toast, and
 * then requests SD card read permission. Once permission is granted, it starts
 * FileTransferDetailActivity for a result, passing the file metadata, user context, conversation,
 * message id and sender id.
 */
package com.taobao.message.xplugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.RequestPermissionUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody;
import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.FileTransferCasProcesser;
import com.taobao.message.filetransfer.filetransferdetail.FileTransferDetailActivity;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class XFileTransferKitImpl implements IXFileTransferKit {
    private String TAG = "FileTransferKitProcesser";

    @Override
    public void deleteFile(String conversationId, long sourceId, long targetId, String fileName, long fileSize, String fileService, String invalidDate, final IWxCallback cb) {
        // The callback is passed straight through, so success and error reports come from the
        // processor.
        FileTransferCasProcesser.deleteFileViaCas(conversationId,sourceId,targetId,fileName,fileSize,fileService,invalidDate,cb);
    }

    @Override
    public void onClickFileTransferItem(final com.taobao.messagesdkwrapper.messagesdk.msg.model.Message msg, CallBack back,
                                           final Activity activity, final UserContext mUserContext, final String mConversation) {

        // Success with a null result is reported before any check, so the caller sees success even
        // when the type is not 107, a toast ends the flow, or permission is refused.
        back.onSuccess(null);
        // Messages of any other type return here with nothing done beyond the callback above.
        if (msg.getMsgType() == 107) {

            // Both switches are read with the user's long nick: plan 1 on and plan 2 off shows the
            // PC-upload toast and stops, plan 1 off and plan 2 on shows the file-disabled toast
            // and stops, and both on or both off fall through to open the file.
            if(ConfigUtils.enableFileMsgBackupPlan1(mUserContext.getLongNick()) && !ConfigUtils.enableFileMsgBackupPlan2(mUserContext.getLongNick())){

                Toast.makeText(Env.getApplication(), R.string.message_platform_pc_upload, Toast.LENGTH_LONG).show();

                return;
            } else if(!ConfigUtils.enableFileMsgBackupPlan1(mUserContext.getLongNick()) && ConfigUtils.enableFileMsgBackupPlan2(mUserContext.getLongNick())){
                Toast.makeText(Env.getApplication(), R.string.message_platform_file_disable, Toast.LENGTH_LONG).show();

                return;
            }

            // The detail screen opens only from onSuccess; onError and onProgress are empty, so a
            // refused permission ends without feedback.
            RequestPermissionUtil.requestReadSdCardPermission(activity, new IWxCallback(){


                @Override
                public void onSuccess(Object... result) {
                    final Intent intent = new Intent(activity, FileTransferDetailActivity.class);
                    // The metadata is built by parsing the message's original data into a
                    // FileMsgBody, not read from a cached field.
                    intent.putExtra("ACKEY_CONTENT_FILEMETA",new FileMsgBody(msg.getOriginalData()).getFileMeta());
                    intent.putExtra("user_context",mUserContext);
                    intent.putExtra("ACKEY_CONVERSATIONID",mConversation);
                    intent.putExtra("msgId",msg.getCode().getMessageId());
                    intent.putExtra("authorId", msg.getSender().getTargetId());
                    // SINGLE_TOP reuses the detail activity when it is already at the top of the
                    // task instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The launching activity receives request code 9888 in onActivityResult when
                    // the detail screen returns.
                    activity.startActivityForResult(intent,9888);
                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

}
