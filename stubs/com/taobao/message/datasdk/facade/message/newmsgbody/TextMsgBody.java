// Stand-in for the message SDK's text message body: the text of a message's original data.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class TextMsgBody {
    private final Map<String, Object> originalData;

    public TextMsgBody(Map<String, Object> originalData, Map<String, Object> ext) {
        this.originalData = originalData;
    }

    public String getText() {
        Object text = originalData == null ? null : originalData.get("text");
        return text instanceof String ? (String) text : "";
    }
}
