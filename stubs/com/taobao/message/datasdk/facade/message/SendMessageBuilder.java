// Stand-in for the message SDK's send-model builder: a custom message for a conversation, its data kept as the raw data.
package com.taobao.message.datasdk.facade.message;

import com.taobao.message.datasdk.facade.message.param.CustomMsgParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

public class SendMessageBuilder {
    /** The type of a custom message in this stand-in (no view of the flow claims it: it shows as its summary). */
    public static final int MSG_TYPE_CUSTOM = 66;

    public static SendMessageModel createCustomMessage(CustomMsgParam param, String conversationCode) {
        SendMessageModel model = new SendMessageModel();
        model.setConversationCode(conversationCode);
        model.setMsgType(MSG_TYPE_CUSTOM);
        model.setSummary(param.getSummary());
        model.getOriginalData().put("summary", param.getSummary());
        model.getOriginalData().put("degrade", param.getDegradeText());
        model.getOriginalData().put("data", param.getData());
        model.getOriginalData().put("flag", param.getFlag());
        if (param.getExt() != null) {
            model.getExt().putAll(param.getExt());
        }
        return model;
    }
}
