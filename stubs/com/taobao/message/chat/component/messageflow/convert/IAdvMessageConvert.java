// Stand-in for the message chat kit's extra message converter: it sees each message as it becomes a view object.
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IAdvMessageConvert {
    void onConvertBodyBefore(Message message, ConvertContext context, MessageVO messageVO);

    void onConvertBodyAfter(Message message, ConvertContext context, MessageVO messageVO);
}
