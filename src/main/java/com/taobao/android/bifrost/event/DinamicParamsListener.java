/*
 * Handler base whose two payload-list callbacks turn the first element of that list into a string
 * map. The five-argument callback is left to the superclass.
 */
package com.taobao.android.bifrost.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DinamicParamsListener extends com.taobao.android.dinamic.dinamic.a_2 {

    @Override
    public void a_(View view, Object o) {
        toParamMap(o);
    }

    @Override
    public void a(View view, String text, Object o, Object o1, Object o2) {
        super.a(view, text, o, o1, o2);
    }

    @Override
    public void a(View view, String s, Object o, Object o1, Object o2, ArrayList array) {
        toParamMap(o);
    }

    /**
     * o must be a non-empty List whose first element is a JSONObject, or the cast throws. Values
     * become strings, so [{"id":5,"x":null}] gives {"id":"5","x":"null"}. A non-List or an empty
     * list gives an empty map.
     */
    private Map<String, String> toParamMap(Object o) {
        Map<String, String> reMap = new HashMap<>();
        JSONObject jsonObject = null;
        if (o instanceof List && ((List) o).size() != 0) {
            jsonObject = (JSONObject) ((List) o).get(0);
            Set<Map.Entry<String, Object>> entrySet;
            if ((entrySet = jsonObject.entrySet()) != null) {
                Iterator<Map.Entry<String, Object>> it = entrySet.iterator();
                if (null != it) {
                    for (; it.hasNext(); ) {
                        Map.Entry<String, Object> e = it.next();
                        reMap.put(e.getKey(), e.getValue() == null ? "null" : e.getValue().toString());
                    }
                }
            }
        }
        return reMap;
    }
}
