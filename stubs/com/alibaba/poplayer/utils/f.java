// Stand-in for the PopLayer popup SDK: turns marshalled bytes back into a parcel, read from its start; runs work off
// the main thread on the SDK's worker.
package com.alibaba.poplayer.utils;

import android.os.Parcel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void a(Runnable work) {
        WORKER.execute(work);
    }

    public static Parcel a(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
