// Stand-in for the message SDK wrapper's NtfConversationDelete: a notice that a conversation was deleted.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationDelete {
}
