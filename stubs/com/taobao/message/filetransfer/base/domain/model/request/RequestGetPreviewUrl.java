// Stand-in for the file kit's preview request: the file, by its node, for an identity and account.
package com.taobao.message.filetransfer.base.domain.model.request;

public class RequestGetPreviewUrl {
    public final String identifier;
    public final String account;
    public final long nodeId;
    public final long parentId;
    public final String nodeName;
    public final long nodeSize;
    public final String nodeType;
    public final String md5;

    public RequestGetPreviewUrl(String identifier, String account, long nodeId, long parentId, String nodeName, long nodeSize,
                                String nodeType, String md5) {
        this.identifier = identifier;
        this.account = account;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.nodeName = nodeName;
        this.nodeSize = nodeSize;
        this.nodeType = nodeType;
        this.md5 = md5;
    }
}
