// Stand-in for the Ultron cart SDK's client facts (com.alibaba.android.alicart.core.utils): the
// client type sent with queries and the app's extra main navigation entries (none in this app).
package com.alibaba.android.alicart.core.utils;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class ClientUtils {

    public static String getClientType(Context context) {
        return "tphome_client";
    }

    public static List<?> getNavList(Context context) {
        return Collections.emptyList();
    }
}
