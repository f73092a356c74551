// Stand-in for the message SDK's model of a message being sent: its summary text.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageModel {
    private String summary;

    public String getSummary() {
        return summary;
    }
}
