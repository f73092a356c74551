// Stand-in for the message SDK wrapper's SendMessageProgress: a send progress report (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageProgress {
}
