/*
 * Holds a player's on-screen rectangle and video size for animating a jump to or from full screen,
 * and is parcelable so it can reach another page. TransitionManager fills it through
 * LayoutCalculator, overwrites videoWidth and videoHeight, and reads width, height, left and top
 * to size and place the moving view. The Parcel constructor reads eight ints and two floats in the
 * order writeToParcel writes them. When $ipChange is set, each method gives its call to it instead
 * of running its body.
 */
package com.taobao.homeai.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 播放器位置参数，动画中使用
 */
public class TransitionParam implements Parcelable {
    public static transient volatile IpChange $ipChange;

    /**
     * Size in pixels of the animated view, used as the FrameLayout.LayoutParams width and height.
     */
    public int width;
    public int height;
    /**
     * left and top place the view, as translation when entering and as margins when exiting.
     * right, bottom, transX and transY are not read by TransitionManager.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;
    /**
     * Size of the video content. A 0 in either makes TransitionManager drop the whole param before
     * the full page opens.
     */
    public int videoWidth;
    public int videoHeight;
    public float transX;
    public float transY;

    public TransitionParam() { }


    /**
     * Must match writeToParcel exactly: six geometry ints, the two video-size ints, then transX
     * and transY as floats.
     */
    public TransitionParam(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        left = in.readInt();
        right = in.readInt();
        top = in.readInt();
        bottom = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        transX = in.readFloat();
        transY = in.readFloat();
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
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(left);
        dest.writeInt(right);
        dest.writeInt(top);
        dest.writeInt(bottom);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeFloat(transX);
        dest.writeFloat(transY);
    }

    public static final Creator<TransitionParam> CREATOR = new Creator() {
        public static transient volatile IpChange $ipChange;

        public Object createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Ljava/lang/Object;", new Object[]{this, parcel});
            }
            return this.a(parcel);
        }

        public TransitionParam a(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (TransitionParam) ipChange.ipc$dispatch("a.(Landroid/os/Parcel;)Lcom/taobao/homeai/transition/TransitionParam;", new Object[]{this, in});
            }
            return new TransitionParam(in);
        }

        public Object[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Object[]) ipChange.ipc$dispatch("newArray.(I)[Ljava/lang/Object;", new Object[]{this, new Integer(i)});
            }
            return this.a(i);
        }

        public TransitionParam[] a(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (TransitionParam[]) ipChange.ipc$dispatch("a.(I)[Lcom/taobao/homeai/transition/TransitionParam;", new Object[]{this, new Integer(size)});
            }
            return new TransitionParam[size];
        }
    };
}
