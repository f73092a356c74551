// Stand-in for the message SDK wrapper's NtfDeleteConversationMessage: a notice that a conversation's messages were deleted (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfDeleteConversationMessage {
}
