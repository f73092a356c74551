// Stand-in for the Triver kit's resource helper: a string of the app's resources.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;

import com.taobao.android.community.common.AppHolder;

public class ResourceUtils {

    public static String getString(Context context, int id) {
        return (context != null ? context : AppHolder.getApplication()).getString(id);
    }

    public static String getString(int id) {
        return getString(null, id);
    }
}
