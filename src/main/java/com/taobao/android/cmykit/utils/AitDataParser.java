/*
 * Builds an AitData from text plus a fastjson array of mention objects, reading displayName,
 * userId and clickUrl from each entry into an AitItem.
 */
package com.taobao.android.cmykit.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.comment.ait.model.AitData;

import java.util.ArrayList;

public class AitDataParser {
    public static final AitData parseAitData(String content, JSONArray aitItemList) {
        AitData data = new AitData();
        data.content = content;
        ArrayList<AitData.AitItem> list = new ArrayList<>();
        // The list is assigned only after every entry parses. A null array or an entry that is not
        // a JSONObject leaves aitItemList unset, but the content is still returned.
        try {
            for (int i = 0; i < aitItemList.size(); i++) {
                JSONObject obj = (JSONObject) aitItemList.get(i);
                list.add(new AitData.AitItem(obj.getString("displayName"), obj.getString("userId"), obj.getString("clickUrl")));
            }
            data.aitItemList = list;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }
}
