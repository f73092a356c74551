// Stand-in for the message SDK wrapper's message filter: which messages a listing keeps (the filter the media
// viewer sets is out with it; the IM stand-in lists every message of the conversation).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MessageFilter {
}
