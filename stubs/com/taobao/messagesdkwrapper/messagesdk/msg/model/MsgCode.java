// Stand-in for the message SDK wrapper's message code: the server message id and the client's own id.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MsgCode implements java.io.Serializable {
    private String messageId;
    private String clientId;

    public MsgCode(String messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }
}
