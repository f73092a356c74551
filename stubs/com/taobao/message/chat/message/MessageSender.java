// Stand-in for the message chat kit's sender: sends into one conversation of an identity through the IM stand-in (MessageSdkServices), which keeps the message for the run as the conversation's last message and reports it to the flow, with the quote it replies to; picked images go out the same way as image messages.
package com.taobao.message.chat.message;

import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.UUID;

public class MessageSender {
    private final int bizType;
    private final String conversationCode;
    private final String identifier;
    private final String dataSourceType;

    public MessageSender(int bizType, String conversationCode, String identifier, String dataSourceType) {
        this.bizType = bizType;
        this.conversationCode = conversationCode;
        this.identifier = identifier;
        this.dataSourceType = dataSourceType;
    }

    public void sendText(TextParam param) {
        Message message = newMessage(param.getText());
        message.getOriginalData().put("text", param.getText());
        if (param.getExt() != null && param.getExt().get("quote") != null) {
            message.getOriginalData().put("quote", param.getExt().get("quote"));
        }
        send(message);
    }

    /** Each picked image as an image message (type 102) carrying its local path; original is whether it goes uncompressed. */
    public void sendImageAndVideo(List<ImageItem> items, boolean original) {
        for (ImageItem item : items) {
            Message message = newMessage("[图片]");
            message.setMsgType(102);
            message.getOriginalData().put("localPath", item.getImagePath());
            message.getOriginalData().put("original", original);
            send(message);
        }
    }

    private Message newMessage(String summary) {
        MessageSdkServices services = MessageSdkServices.getInstance(identifier);
        Conversation conversation = services.getConversationService().find(conversationCode);
        Message message = new Message();
        message.setConversationCode(conversationCode);
        String id = UUID.randomUUID().toString();
        message.setCode(new MsgCode(id, id));
        message.setSender(Target.obtain("3", identifier));
        message.setReceiver(conversation == null ? null : conversation.getConversationIdentifier().getTarget());
        message.setSendTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
        message.setSummary(summary);
        return message;
    }

    private void send(Message message) {
        MessageSdkServices.getInstance(identifier).getMessageService().sendMessage(message, null);
    }
}
