// Stand-in for the message SDK's message open point: the app may rewrite or filter messages before they are shown.
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public interface IMessageViewMapOpenPoint {
    boolean handle(List<Message> messages, Map<String, Object> options, DataCallback<List<Message>> dataCallback);

    void onInitContext(UserContext userContext);
}
