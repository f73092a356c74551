// Stand-in for the PopLayer popup SDK: turns marshalled bytes back into a parcel, read from its start.
package com.alibaba.poplayer.utils;

import android.os.Parcel;

public class f {

    public static Parcel a(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
