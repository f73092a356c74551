// Stand-in for the message SDK's text send parameter: the text, the users it mentions and extra data.
package com.taobao.message.datasdk.facade.message.param;

import java.util.List;
import java.util.Map;

public class TextParam {
    private final String text;
    private final List<String> atUserIds;
    private final Map<String, Object> ext;

    public TextParam(String text, List<String> atUserIds, Map<String, Object> ext) {
        this.text = text;
        this.atUserIds = atUserIds;
        this.ext = ext;
    }

    public String getText() {
        return text;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
