// Stand-in for the message SDK's full-link message info: the extension fields a traced message carries.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.util.Map;

public class FullLinkMsgInfo {
    private Map<String, Object> extension;

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
