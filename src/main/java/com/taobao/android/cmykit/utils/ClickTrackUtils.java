package com.taobao.android.cmykit.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Click tracking of a card tap from its UT data (page name, arg1 and args).
 */
public class ClickTrackUtils {

    public static void track(JSONObject dataLog) {
        if (dataLog != null) {
            UtTracker.sendClick(dataLog);
        }
    }
}
