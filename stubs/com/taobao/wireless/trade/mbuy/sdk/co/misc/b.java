// Stand-in for the legacy buy SDK's service info (com.taobao.wireless.trade.mbuy.sdk.co.misc.b): the services of
// an item (a_2: the text, its background and border colours).
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<a_2> services = new ArrayList<a_2>();

    /** No data, none. */
    public static b of(JSONArray array) {
        if (array == null) {
            return null;
        }
        b info = new b();
        for (int i = 0; i < array.size(); i++) {
            info.services.add(new a_2(array.getJSONObject(i)));
        }
        return info;
    }

    public List<a_2> a() {
        return services;
    }

    public static class a_2 {
        private final JSONObject data;

        public a_2(JSONObject data) {
            this.data = data;
        }

        public String a() {
            return data.getString("text");
        }

        public String b() {
            return data.getString("bgColor");
        }

        public String c() {
            return data.getString("borderColor");
        }
    }
}
