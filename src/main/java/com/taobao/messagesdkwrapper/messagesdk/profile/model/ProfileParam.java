/*
 * Serializable request parameter pairing a Target with a business type string that defaults to
 * "-1", plus a map of extra information. getBizType normalizes empty or missing types to "-1", and
 * equals and hashCode use only the target and that normalized type, so extInfo never affects
 * equality.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import android.support.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.support.StringUtil;

@Keep
public class ProfileParam implements Serializable {
    private Target mTarget = null;  // 参数类
    /**
     * "-1" is the default business type that getBizType also reports for empty values.
     */
    private String bizType = "-1";  // 业务类型
    private Map<String, Object> extInfo = new HashMap<>();

    public ProfileParam() {

    }

    /**
     * 构造方法
     *
     * @param target 参数类
     *               bizType 业务类型，默认值：-1
     */
    public ProfileParam(Target target){
        mTarget = target;
    }

    /**
     * 构造方法
     *
     * @param target 参数类
     *               bizType 业务类型
     */
    public ProfileParam(Target target, String bizType) {
        mTarget = target;
        this.bizType = bizType;
    }

    public Target getTarget() {
        return mTarget;
    }

    public void setTarget(Target target) {
        mTarget = target;
    }

    public String getBizType() {
        // A value StringUtil reports as empty, or one equal to "-1", yields "-1"; for example
        // after setBizType("") this returns "-1", just as after setBizType("-1").
        if (StringUtil.isEmpty(this.bizType) || StringUtil.isEqual(this.bizType, String.valueOf(-1))) {
            return String.valueOf(-1);
        } else {
            return this.bizType;
        }
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        // This may store null; setExtInfoValue then creates a new map on its next call, but
        // getExtInfo would return null until then.
        this.extInfo = extInfo;
    }

    public void setExtInfoValue(String k, Object v) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        extInfo.put(k, v);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileParam that = (ProfileParam) o;

        if (mTarget != null) {
            if (!mTarget.equals(that.mTarget)) {
                return false;
            }
        } else if (that.mTarget != null) {
            return false;
        }

        // Comparing the normalized type means a param with bizType "" equals one with "-1" when
        // their targets are equal.
        if (getBizType() != null) {
            return getBizType().equals(that.getBizType());
        } else {
            return that.getBizType() == null;
        }
    }

    @Override
    public int hashCode() {
        int result = mTarget != null ? mTarget.hashCode() : 0;
        // Uses the same target and normalized type as equals, so equal params get equal hash
        // codes.
        result = 31 * result + (getBizType() != null ? getBizType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw stored bizType rather than the normalized one, and leaves out extInfo.
        return "ProfileParam{" +
                "mTarget=" + mTarget +
                ", bizType='" + bizType + '\'' +
                '}';
    }
}
