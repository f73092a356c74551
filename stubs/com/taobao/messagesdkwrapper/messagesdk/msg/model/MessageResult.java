// Stand-in for the message SDK wrapper's MessageResult: one batch of messages from a listing.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

public class MessageResult {
    private List<Message> data;

    public MessageResult(List<Message> data) {
        this.data = data;
    }

    public List<Message> getData() {
        return data;
    }
}
