package com.taobao.message.filetransfer.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * A file message's file: the message it came in, and the file's name and size from its metadata.
 */
public class File {
    private Message msg;
    private String nodeName;
    private long nodeSize;

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public long getNodeSize() {
        return nodeSize;
    }

    public void setNodeSize(long nodeSize) {
        this.nodeSize = nodeSize;
    }
}
