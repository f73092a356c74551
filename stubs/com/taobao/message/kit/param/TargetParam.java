// Stand-in for the message kit's call target: the peer's id, long nick and type, with the chat's biz type and conversation code.
package com.taobao.message.kit.param;

import java.io.Serializable;

public class TargetParam implements Serializable {
    private final String targetId;
    private final String targetLongNick;
    private final String targetType;
    private final String bizType;
    private final String ccode;

    public TargetParam(String targetId, String targetLongNick, String targetType, String bizType, String ccode) {
        this.targetId = targetId;
        this.targetLongNick = targetLongNick;
        this.targetType = targetType;
        this.bizType = bizType;
        this.ccode = ccode;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetLongNick() {
        return targetLongNick;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCcode() {
        return ccode;
    }
}
