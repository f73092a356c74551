// Stand-in for the message SDK wrapper's NtfMessageStatusUpdate: a message status (revoke/delete) notice (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageStatusUpdate {
}
