/*
 * Builds the File model shown for a file message. getFile reads the message's original data
 * through FileMsgBody and copies the name and size out of its file-meta JSON, and
 * convertFileMessage stores that File as a MessageVO's content.
 */
package com.taobao.message.filetransfer.message;

import android.support.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDataHelper {

    public static File getFile(Message msgImpl) {
        FileMsgBody fileMsgBody = new FileMsgBody(msgImpl.getOriginalData());
        File file = new File();
        file.setMsg(msgImpl);
        try {
            // The meta may be wrapped in a "fileMeta" object; unwrapping it lets both layouts be
            // read with the same keys.
            JSONObject fileObj = new JSONObject(fileMsgBody.getFileMeta());
            if (fileObj.has("fileMeta")) {
                fileObj = fileObj.getJSONObject("fileMeta");
            }
            if (fileObj.has("nodeName")) {
                file.setNodeName(fileObj.optString("nodeName"));
            }
            if (fileObj.has("nodeSize")) {
                file.setNodeSize(fileObj.optLong("nodeSize"));
            }
        } catch (JSONException e) {
            // On malformed JSON the File is still returned, with its message set and with
            // whichever fields were read before the failure.
            e.printStackTrace();
        }
        return file;
    }

    @NonNull
    public static MessageVO convertFileMessage(Message msgImpl, MessageVO messageVO) {
        // Mutates and returns the same MessageVO that was passed in, and also turns off its
        // bubble.
        messageVO.content = getFile(msgImpl);
        messageVO.needBubble = false;
        return messageVO;
    }
}
