// Stand-in for the message SDK's user context: the signed-in account's long nick and user id, the SDK identity and channel (handed to pages in intents).
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

public class UserContext implements Parcelable {
    private final String longNick;
    private final String userId;
    private final String identifier;
    private final String type;

    public UserContext(String longNick, String userId, String identifier, String type) {
        this.longNick = longNick;
        this.userId = userId;
        this.identifier = identifier;
        this.type = type;
    }

    public String getLongNick() {
        return longNick;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }

    /** The identity type (the channel type, e.g. im_bc). */
    public String getIdentityType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(longNick);
        out.writeString(userId);
        out.writeString(identifier);
        out.writeString(type);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
