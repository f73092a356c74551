// Stand-in for the message SDK wrapper's manager of one identity and channel: its message service in the IM stand-in.
package com.taobao.messagesdkwrapper.messagesdk.msg;

import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;

public class MessageMgr {
    private final String identifier;

    private MessageMgr(String identifier) {
        this.identifier = identifier;
    }

    public static MessageMgr getInstance(String identifier, String dataSourceType) {
        return new MessageMgr(identifier);
    }

    public MessageService getMessageService() {
        return MessageSdkServices.getInstance(identifier).getMessageService();
    }
}
