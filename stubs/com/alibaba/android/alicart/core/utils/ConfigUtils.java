// Stand-in for the Ultron cart SDK's page configuration lookup (com.alibaba.android.alicart.core.utils):
// a host app may hand the cart its own configuration; this one sets it from the page instead.
package com.alibaba.android.alicart.core.utils;

import android.content.Context;

import app.support.CartConfigBase;

public class ConfigUtils {

    public static CartConfigBase getPageConfig(Context context) {
        return null;
    }
}
