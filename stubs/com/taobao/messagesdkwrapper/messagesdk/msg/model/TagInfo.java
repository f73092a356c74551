// Stand-in for the message SDK wrapper's TagInfo: a message tag notice (the app only receives lists of it).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class TagInfo {
}
