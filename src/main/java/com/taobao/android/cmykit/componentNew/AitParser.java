/*
 * Builds a list of mention items from a JSON array of objects, choosing which keys to read from
 * each entry's "type" value. A null type or "at" reads displayName, userId and clickUrl, while
 * "AT" reads userName, userId and userUrl. Entries with any other type are skipped.
 */
package com.taobao.android.cmykit.componentNew;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.comment.ait.model.AitData;

import java.util.ArrayList;

/***
 * 负责从jsonarray里获取AIT数据
 *
 */
public class AitParser {

    public static ArrayList<AitData.AitItem> parseAitItems(JSONArray aitJsonArray) {
        ArrayList<AitData.AitItem> aits = new ArrayList<>();
        try {
            for (int i = 0; i < aitJsonArray.size(); i++) {
                JSONObject jo = (JSONObject) aitJsonArray.get(i);
                String type = jo.getString("type");
                // TextUtils.equals is case-sensitive, so "at" and "AT" select different key sets,
                // and an entry with no type is read like "at".
                if (type == null || TextUtils.equals(type, "at")) {
                    AitData.AitItem item = new AitData.AitItem(jo.getString("displayName"), jo.getString("userId"),
                            jo.getString("clickUrl"));
                    aits.add(item);
                } else if(TextUtils.equals(type, "AT")){
                    AitData.AitItem item = new AitData.AitItem(jo.getString("userName"), jo.getString("userId"),
                            jo.getString("userUrl"));
                    aits.add(item);

                }

            }
        } catch (Throwable throwable) {
            // Any failure, such as a null array or an element that is not a JSONObject, stops the
            // loop here without rethrowing.
            throwable.printStackTrace();
        }
        // On failure this holds only the items parsed before the error, or is empty if the array
        // itself was null.
        return aits;
    }
}
