// Stand-in for the message SDK wrapper's Target: an account by type and id.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.io.Serializable;

public class Target implements Serializable {
    private String targetType;
    private String targetId;

    public Target() {
    }

    public static Target obtain(String targetType, String targetId) {
        Target target = new Target();
        target.targetType = targetType;
        target.targetId = targetId;
        return target;
    }

    public static Target obtain(String targetId) {
        return obtain("3", targetId);
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Target)) return false;
        Target that = (Target) o;
        return (targetType == null ? that.targetType == null : targetType.equals(that.targetType))
                && (targetId == null ? that.targetId == null : targetId.equals(that.targetId));
    }

    @Override
    public int hashCode() {
        return 31 * (targetType == null ? 0 : targetType.hashCode()) + (targetId == null ? 0 : targetId.hashCode());
    }

    @Override
    public String toString() {
        return "Target{" + targetType + "," + targetId + "}";
    }
}
