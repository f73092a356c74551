/*
 * Serializable parameter holding a Target and an optional business type that defaults to null.
 * Unlike ProfileParam it does not normalize the business type and does not override equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import android.support.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

@Keep
public class RelationParam implements Serializable {
    private Target mTarget = null;  // 参数类
    private String bizType = null;  // 业务类型

    public RelationParam() {

    }

    /**
     * 构造方法
     *
     * @param target 参数类
     */
    public RelationParam(Target target){
        mTarget = target;
    }

    /**
     * 构造方法
     *
     * @param target 参数类
     *               bizType 业务类型
     */
    public RelationParam(Target target, String bizType) {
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
        // Returned as stored, so it is null unless a constructor or setBizType supplied a value.
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String toString() {
        return "RelationParam{" +
                "mTarget=" + mTarget +
                ", bizType='" + bizType + '\'' +
                '}';
    }
}
