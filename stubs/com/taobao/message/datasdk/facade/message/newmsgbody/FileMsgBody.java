// Stand-in for the message SDK's file message body: the file's metadata (JSON) in a message's original data.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class FileMsgBody {
    private final Map<String, Object> originalData;

    public FileMsgBody(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    /** The metadata JSON ({"fileMeta": {"nodeName", "nodeSize", …}}); "{}" when the message has none. */
    public String getFileMeta() {
        Object meta = originalData == null ? null : originalData.get("fileMeta");
        return meta == null ? "{}" : String.valueOf(meta);
    }
}
