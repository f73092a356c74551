// Stand-in for the Ultron cart SDK's shop lookup (com.alibaba.android.alicart.core.utils): the shop
// a cart opened from a shop page belongs to (query parameter shopId).
package com.alibaba.android.alicart.core.utils;

import android.app.Activity;
import android.net.Uri;

public class ShopUtils {

    public static String getShopIdInfo(Activity activity) {
        Uri data = activity == null ? null : activity.getIntent().getData();
        return data != null && data.isHierarchical() ? data.getQueryParameter("shopId") : null;
    }
}
