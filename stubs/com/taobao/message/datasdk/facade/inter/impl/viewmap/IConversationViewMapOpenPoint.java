// Stand-in for the message SDK's conversation open point: the app may filter conversations before they are shown.
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

public interface IConversationViewMapOpenPoint {
    boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> dataCallback);

    void onInitContext(UserContext userContext);
}
