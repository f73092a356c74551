/*
 * MusicResource carries the picked music between components as a Parcelable. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is how the platform rebuilds an instance, or an array of them.
 */
package com.taobao.taopai2.material.res;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked music as the edit pages read it from the picker's result (select_music).
 */
public class MusicResource implements Parcelable {
    public String id;
    public String name;
    public String artists;
    public long duration;
    public boolean liked;
    public String logoUrl;
    public String filePath;
    public String musicPath;
    public String musicWavePath;
    public int vendorType;
    public long refrainStartTime;
    public long refrainEndTime;

    public MusicResource() {
    }

    /**
     * Reads each field in the same order and with the same type as writeToParcel, so the two lists
     * must change together; one mismatch shifts every later value.
     */
    protected MusicResource(Parcel in) {
        id = in.readString();
        name = in.readString();
        artists = in.readString();
        duration = in.readLong();
        // The boolean travels as an int: any value other than 0 reads as true.
        liked = in.readInt() != 0;
        logoUrl = in.readString();
        filePath = in.readString();
        musicPath = in.readString();
        musicWavePath = in.readString();
        vendorType = in.readInt();
        refrainStartTime = in.readLong();
        refrainEndTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(artists);
        dest.writeLong(duration);
        dest.writeInt(liked ? 1 : 0);
        dest.writeString(logoUrl);
        dest.writeString(filePath);
        dest.writeString(musicPath);
        dest.writeString(musicWavePath);
        dest.writeInt(vendorType);
        dest.writeLong(refrainStartTime);
        dest.writeLong(refrainEndTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<MusicResource> CREATOR = new Creator<MusicResource>() {
        @Override
        public MusicResource createFromParcel(Parcel in) {
            return new MusicResource(in);
        }

        @Override
        public MusicResource[] newArray(int size) {
            return new MusicResource[size];
        }
    };
}
