// Stand-in for the mini-app engine's (Ariver) bundle helper: a value of a bundle that may be null.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public class BundleUtils {

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static <T extends android.os.Parcelable> T getParcelable(Bundle bundle, String key) {
        return bundle == null ? null : bundle.<T>getParcelable(key);
    }
}
