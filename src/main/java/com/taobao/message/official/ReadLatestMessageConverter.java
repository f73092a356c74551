package com.taobao.message.official;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;

public class ReadLatestMessageConverter implements IAdvMessageConvert {

    private MessageVO lastMsgVO;

    @Override
    public void onConvertBodyBefore(Message message, ConvertContext context, MessageVO messageVO) {

    }

    @Override
    public void onConvertBodyAfter(Message message, ConvertContext context, MessageVO messageVO) {
        List<Message> messages = context.getMessages();
        if (!CollectionUtil.isEmpty(messages)) {
            if (lastMsgVO != null && lastMsgVO.readStatus == 1 &&
                    messageVO != null && messageVO.readStatus == 0) {
                if (lastMsgVO.ext == null) {
                    lastMsgVO.ext = new HashMap<>();
                }
                lastMsgVO.ext.put("latestReadPoint", true);
            }
            int index = messages.indexOf(message);
            if (index == messages.size() - 1) {
                lastMsgVO = null;
            } else {
                lastMsgVO = messageVO;
            }
        }
    }
}
