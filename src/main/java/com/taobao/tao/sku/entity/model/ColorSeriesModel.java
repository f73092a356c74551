/*
 * Holds one colour series name with the number of colours in it, both fixed at construction, and
 * lets the pair travel in an Intent or Bundle as a Parcelable.
 */
package com.taobao.tao.sku.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour series of the item's colours and how many colours it holds.
 */
public class ColorSeriesModel implements Parcelable {
    public final String series;
    public final int count;

    public ColorSeriesModel(String series, int count) {
        this.series = series;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written first, then the int; createFromParcel reads them back in this same
        // order, so the two sides must change together.
        dest.writeString(series);
        dest.writeInt(count);
    }

    public static final Creator<ColorSeriesModel> CREATOR = new Creator<ColorSeriesModel>() {
        @Override
        public ColorSeriesModel createFromParcel(Parcel source) {
            return new ColorSeriesModel(source.readString(), source.readInt());
        }

        @Override
        public ColorSeriesModel[] newArray(int size) {
            return new ColorSeriesModel[size];
        }
    };
}
