// Stand-in for the message SDK wrapper's NtfConversationUpdate: a notice that a conversation changed, with it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationUpdate {

    private Conversation conversation;

    public NtfConversationUpdate(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
