/*
 * Holds a regular hexagon's center point and side length, and lets it travel through an Android
 * Parcel. writeToParcel writes the center and then the side length. The Parcel constructor reads
 * them back in that same order. CREATOR rebuilds instances and arrays through its typed helpers
 * readHexagon and newHexagonArray. Each accessor and Parcelable method first checks a static
 * IpChange hook, and hands the call on only when one is set.
 */
package com.taobao.tphome.tphome_myhouse.anim;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 这是Hexagon core Bean
 */

public class Hexagon implements Parcelable {
    /**
     * When this static field holds an IpChange, each method below passes a signature string and
     * its arguments (this first) to ipc$dispatch and returns that result instead of running its
     * own body; the constructors never check it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Stored by reference, so a Point passed to the constructor or setCenter that is later mutated
     * changes this hexagon too.
     */
    private Point mCenter;
    /**
     * Read as a float; the clip path treats it as the distance from the center to the top and
     * bottom vertices.
     */
    private float mSideLength;

    public Hexagon(Point center, float sideLength) {
        mCenter = center;
        mSideLength = sideLength;
    }


    // 实现了Parcelable 一定要有CREATOR（createFromParcel-->readHexagon, newArray-->newHexagonArray）
    public static final Parcelable.Creator<Hexagon> CREATOR = new Parcelable.Creator() {
        // Separate static hook for the creator, independent of Hexagon.$ipChange.
        public static transient volatile IpChange $ipChange;

        @Override
        public Object createFromParcel(Parcel source) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return readHexagon(source);
            else return $ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Ljava/lang/Object;", new Object[]{this, source});
        }

        @Override
        public Object[] newArray(int size) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return newHexagonArray(size);
            else return (Object[]) $ipChange.ipc$dispatch("newArray.(I)[Ljava/lang/Object;", new Object[]{this, new Integer(size)});
        }

        public Hexagon readHexagon(Parcel source) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return new Hexagon(source);
            else return (Hexagon) $ipChange.ipc$dispatch("a.(Landroid/os/Parcel;)Lcom/taobao/tphome/tphome_myhouse/anim/Hexagon;", new Object[]{this, source});
        }

        public Hexagon[] newHexagonArray(int size) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return new Hexagon[size];
            else return (Hexagon[]) $ipChange.ipc$dispatch("a.(I)[Lcom/taobao/tphome/tphome_myhouse/anim/Hexagon;", new Object[]{this, new Integer(size)});
        }
    };

    public Hexagon(Parcel source) {//专门用于Parcelable。Parcel读写顺序必须与writeToParcel对称。
        // Point is itself Parcelable, so its class loader is supplied to resolve it; the center
        // must be read before the float to match writeToParcel.
        mCenter = source.readParcelable(Point.class.getClassLoader());
        mSideLength = source.readFloat();
    }


    public Point getCenter() {
        if (!($ipChange instanceof IpChange)) return mCenter;
        else return (Point) $ipChange.ipc$dispatch("getCenter.()Landroid/graphics/Point;", new Object[]{this});
    }

    public void setCenter(Point center) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) mCenter = center;
        else $ipChange.ipc$dispatch("setCenter.(Landroid/graphics/Point;)V", new Object[]{this, center});
    }

    public float getSideLength() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return mSideLength;
        else return ((Number) $ipChange.ipc$dispatch("getSideLength.()F", new Object[]{this})).floatValue();
    }

    public void setSideLength(float sideLength) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) mSideLength = sideLength;
        else $ipChange.ipc$dispatch("setSideLength.(F)V", new Object[]{this, new Float(sideLength)});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // Center first, side length second; changing this order requires the same change in
            // the Parcel constructor.
            dest.writeParcelable(mCenter, flags);
            dest.writeFloat(mSideLength);
        } else $ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        if ($ipChange == null || !($ipChange instanceof IpChange)) return 0;
        else return ((Number) $ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }
}
