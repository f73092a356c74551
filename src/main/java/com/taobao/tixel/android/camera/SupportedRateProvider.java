/*
 * Abstract source of supported sizes and rates, looked up by an int format or, for rates, by a
 * class; format lookups may return null.
 */
package com.taobao.tixel.android.camera;

import android.support.annotation.Nullable;

public abstract class SupportedRateProvider {
    @Nullable
    public abstract int[][] getSupportedSizes(int format);

    public abstract int[][] getSupportedRates(Class<?> klass);

    @Nullable
    public abstract int[][] getSupportedRates(int format);
}
