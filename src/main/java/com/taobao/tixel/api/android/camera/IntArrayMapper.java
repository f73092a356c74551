/*
 * Deprecated base mapper whose default mapIndices ignores the available table and the flags.
 */
package com.taobao.tixel.api.android.camera;

import android.support.annotation.NonNull;

@Deprecated
public abstract class IntArrayMapper {
    @NonNull
    public int[] mapIndices(@NonNull int[][] available, @NonNull int[] desired, int targetFlags) {
        // Returns the desired array itself, not a copy.
        return desired;
    }
}
