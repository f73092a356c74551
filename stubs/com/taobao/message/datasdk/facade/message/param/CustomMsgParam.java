// Stand-in for the message SDK's custom message parameter: the summary, the text shown where the custom data can't be
// drawn, the custom data (JSON), its flag and extra data.
package com.taobao.message.datasdk.facade.message.param;

import java.util.Map;

public class CustomMsgParam {
    private final String summary;
    private final String degradeText;
    private final String data;
    private final String flag;
    private final Map<String, Object> ext;

    public CustomMsgParam(String summary, String degradeText, String data, String flag, Map<String, Object> ext) {
        this.summary = summary;
        this.degradeText = degradeText;
        this.data = data;
        this.flag = flag;
        this.ext = ext;
    }

    public String getSummary() {
        return summary;
    }

    public String getDegradeText() {
        return degradeText;
    }

    public String getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
