/*
 * Reads and writes the front page's small persisted settings in the SP_FILE preferences file
 * through SharedPreferencesUtils. House state and layout URL keys start with LoginHelper's current
 * user id, so the values read change when the login changes, while first-tab params and the
 * offscreen page limit use fixed keys. Each method first forwards to $ipChange when it is set.
 */
package com.taobao.tphome.frontpage.util;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

import java.util.HashMap;

import static com.taobao.tphome.frontpage.util.FrontPageConstants.SP_FILE;
import static com.taobao.tphome.frontpage.util.FrontPageConstants.SP_KEY_FIRST_PARAMS;
import static com.taobao.tphome.frontpage.util.FrontPageConstants.SP_KEY_HOUSE_LAYOUT_URL;
import static com.taobao.tphome.frontpage.util.FrontPageConstants.SP_KEY_HOUSE_STATE;
import static com.taobao.tphome.frontpage.util.FrontPageConstants.SP_KEY_OFFSCREEN_LIMIT;
import static com.taobao.tphome.frontpage.util.FrontPageConstants.UNKNOWN_HOUSE;

/**
 * 前页运行时需要用到的一些轻量级SP数据
 * 使用统一的SharedPreferences文件，通过在key新增前缀区分用户
 */
public class FrontPageSpUtil {
    public static transient volatile IpChange $ipChange;

    public static String getHouseState() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
        }
        // Key is the current user id plus houseState; with no stored value the result is
        // ROUGHCAST. A null user id concatenates as the text null.
        return SharedPreferencesUtils.getString4(SP_FILE, LoginHelper.getInstance().getUserId() + SP_KEY_HOUSE_STATE, UNKNOWN_HOUSE);
    }

    /**
     * 记录户型URL
     */
    public static void setHouseLayoutUrl(String userId, String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{userId, url});
            return;
        }
        // The key joins two ids: logged-in user 1 storing for userId 2 writes 1houseLayoutUrl2, so
        // each viewer keeps a separate URL per user.
        SharedPreferencesUtils.putString(SP_FILE, LoginHelper.getInstance().getUserId() + SP_KEY_HOUSE_LAYOUT_URL + userId, url);
    }

    public static String getHouseLayoutUrl(String userId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{userId});
        }
        // Reads the same composite key as setHouseLayoutUrl and falls back to an empty string.
        return SharedPreferencesUtils.getString4(SP_FILE, LoginHelper.getInstance().getUserId() + SP_KEY_HOUSE_LAYOUT_URL + userId, "");
    }

    public static void saveFirstTabParams(HashMap<String, String> tabParams) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{tabParams});
            return;
        }
        // Copies every entry into a JSON object and stores its text under one unprefixed key,
        // replacing any earlier params; a null map throws at keySet.
        JSONObject jsonObject = new JSONObject();
        for (String key : tabParams.keySet()) {
            jsonObject.put(key,tabParams.get(key));
        }
        SharedPreferencesUtils.putString(SP_FILE, SP_KEY_FIRST_PARAMS, jsonObject.toString());
    }

    public static void setOffscreenPageLimit(int limit) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(I)V", new Object[]{new Integer(limit)});
            return;
        }
        SharedPreferencesUtils.putInt(SP_FILE, SP_KEY_OFFSCREEN_LIMIT, limit);
    }

    public static int getOffscreenPageLimit() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("b.()I", new Object[0])).intValue();
        }
        // Falls back to 3 until setOffscreenPageLimit has stored a value.
        return SharedPreferencesUtils.getInt2(SP_FILE, SP_KEY_OFFSCREEN_LIMIT, 3);
    }

}
