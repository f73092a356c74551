// Stand-in for the Wangxin SDK's file transfer message: one file (node id, parent, name, size, type, md5) of an account, read from a file message's metadata.
package com.taobao.message.datasdk.ext.wx.mimsc;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferMsg {
    private final String longUserId;
    private long nodeId;
    private long parentId;
    private String nodeName;
    private long nodeSize;
    private String nodeType;
    private String md5;

    /** The file the metadata JSON ({"fileMeta": {…}} or its inner object) describes, for the account. */
    public FileTransferMsg(String fileMeta, String longUserId) {
        this.longUserId = longUserId;
        try {
            JSONObject meta = new JSONObject(fileMeta == null ? "{}" : fileMeta);
            if (meta.has("fileMeta")) {
                meta = meta.getJSONObject("fileMeta");
            }
            nodeId = meta.optLong("nodeId");
            parentId = meta.optLong("parentId");
            nodeName = meta.optString("nodeName");
            nodeSize = meta.optLong("nodeSize");
            nodeType = meta.optString("nodeType");
            md5 = meta.optString("md5");
        } catch (JSONException ignored) {
        }
    }

    public String getLongUserId() { return longUserId; }
    public long getNodeId() { return nodeId; }
    public long getParentId() { return parentId; }
    public String getNodeName() { return nodeName; }
    public long getNodeSize() { return nodeSize; }
    public String getNodeType() { return nodeType; }
    public String getMd5() { return md5; }

    /** The file's id on this device: the account and the node. */
    public String getUnqId() {
        return longUserId + "_" + nodeId;
    }
}
