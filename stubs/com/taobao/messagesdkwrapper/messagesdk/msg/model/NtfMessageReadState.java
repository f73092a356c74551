// Stand-in for the message SDK wrapper's NtfMessageReadState: a message read-state notice (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageReadState {
}
