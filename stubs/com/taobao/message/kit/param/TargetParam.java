// Stand-in for the message kit's call target: the peer's id, long nick and type, with the chat's biz type and conversation code.
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetParam implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(targetId);
        out.writeString(targetLongNick);
        out.writeString(targetType);
        out.writeString(bizType);
        out.writeString(ccode);
    }

    public static final Creator<TargetParam> CREATOR = new Creator<TargetParam>() {
        @Override
        public TargetParam createFromParcel(Parcel in) {
            return new TargetParam(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public TargetParam[] newArray(int size) {
            return new TargetParam[size];
        }
    };
}
