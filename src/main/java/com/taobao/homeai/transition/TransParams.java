/*
 * Carries the business values for a full-screen jump between pages (a target URL, an item info
 * string and the video's width and height) in a Parcel, so they can travel as an Intent extra that
 * TransitionManager.getTransParams reads back. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and the CREATOR rebuilds instances through that
 * constructor. When $ipChange is set, each method hands its call to it instead of running its own
 * body.
 */
package com.taobao.homeai.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 跨页面传递的参数
 */
public class TransParams implements Parcelable {
    /**
     * When non-null, describeContents and writeToParcel pass a signature string and their
     * arguments to it and return its result instead of running their bodies.
     */
    public static transient volatile IpChange $ipChange;

    public String targetUrl;
    public String itemInfo;
    /**
     * When the source player is not bound, TransitionManager copies these two into
     * TransitionParam; a 0 in either makes it send no layout to the factory.
     */
    public int videoWidth;
    public int videoHeight;

    public TransParams() { }

    /**
     * Reads in the exact order writeToParcel writes: targetUrl, itemInfo, videoWidth, videoHeight.
     * Reordering either side shifts every later field.
     */
    public TransParams(Parcel in) {
        targetUrl = in.readString();
        itemInfo = in.readString();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        dest.writeString(targetUrl);
        dest.writeString(itemInfo);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
    }

    public static final Creator<TransParams> CREATOR = new Creator() {
        // Separate from TransParams.$ipChange; each creator method checks this one, and the a(...)
        // helpers hold the real work.
        public static transient volatile IpChange $ipChange;

        public Object createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Ljava/lang/Object;", new Object[]{this, parcel});
            }
            return this.a(parcel);
        }

        public TransParams a(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (TransParams) ipChange.ipc$dispatch("a.(Landroid/os/Parcel;)Lcom/taobao/homeai/transition/TransParams;", new Object[]{this, in});
            }
            return new TransParams(in);
        }

        public Object[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Object[]) ipChange.ipc$dispatch("newArray.(I)[Ljava/lang/Object;", new Object[]{this, new Integer(i)});
            }
            return this.a(i);
        }

        public TransParams[] a(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (TransParams[]) ipChange.ipc$dispatch("a.(I)[Lcom/taobao/homeai/transition/TransParams;", new Object[]{this, new Integer(size)});
            }
            return new TransParams[size];
        }
    };
}
