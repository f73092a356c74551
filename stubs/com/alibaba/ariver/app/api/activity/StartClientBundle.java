// Stand-in for the mini-app engine (Ariver, a host this build has not): what the engine hands a screen it opens for
// a mini-app: the app's id, its start values and the token that finds the running app.
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class StartClientBundle implements Parcelable {
    public String appId;
    public Bundle startParams;
    public long startToken;

    public StartClientBundle() {
    }

    protected StartClientBundle(Parcel in) {
        appId = in.readString();
        startParams = in.readBundle(getClass().getClassLoader());
        startToken = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeBundle(startParams);
        dest.writeLong(startToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartClientBundle> CREATOR = new Creator<StartClientBundle>() {
        @Override
        public StartClientBundle createFromParcel(Parcel in) {
            return new StartClientBundle(in);
        }

        @Override
        public StartClientBundle[] newArray(int size) {
            return new StartClientBundle[size];
        }
    };
}
