// Stand-in for the message SDK wrapper's NtfMessageUpdate: a message's content update notice (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageUpdate {
}
