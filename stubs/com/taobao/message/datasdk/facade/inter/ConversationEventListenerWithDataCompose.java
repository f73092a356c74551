// Stand-in for the message data SDK's conversation event listener (com.taobao.message.datasdk.facade.inter): told when
// the account's conversations are refreshed, created, deleted or updated, all read or deleted, and of a peer's typing.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

public interface ConversationEventListenerWithDataCompose {
    void onConversationRefreshed(List<Conversation> conversations);

    void onConversationCreate(List<Conversation> conversations);

    void onConversationDelete(List<NtfConversationDelete> ntf);

    void onConversationUpdate(List<NtfConversationUpdate> ntf);

    void onMarkAllConversationReaded();

    void onDeleteAllConversation();

    void onPeerInputStatusChg(String s, int i);
}
