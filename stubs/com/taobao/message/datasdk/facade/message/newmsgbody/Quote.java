// Stand-in for the message SDK's quote: the quoted message's type, its sender and the quoted text.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.io.Serializable;

public class Quote implements Serializable {
    public final int msgType;
    public final String senderId;
    public final String content;

    public Quote(int msgType, String senderId, String content) {
        this.msgType = msgType;
        this.senderId = senderId;
        this.content = content;
    }
}
