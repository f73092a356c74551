/*
 * Event with id 20033 whose parameter is a NodeBundle, plus a list of key/value pairs flattened
 * from nested JSON. setJsonParams stores the JSON and immediately reparses pairs, which also sets
 * hasParams, firstKey and secondKey. The expected shape is an object whose first key maps to an
 * array of objects, each value of which is an array of objects holding the actual pairs.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * List<Pair<String, String>>类型的事件
 */
public class PairListEvent implements Event {

    public ArrayList<Pair<String, String>> pairs;
    /**
     * firstKey and secondKey are set by parsePairs and never reset. A later setJsonParams call
     * therefore keeps the earlier secondKey, and keeps the earlier firstKey when the new object is
     * empty.
     */
    public String firstKey;
    public String secondKey;
    public boolean hasParams = false;
    private NodeBundle mNodeBundle;
    private JSONObject mJsonParams;

    public void setJsonParams(JSONObject mJsonParams) {
        this.mJsonParams = mJsonParams;
        pairs = parsePairs();
    }

    public PairListEvent(NodeBundle nodeBundle, JSONObject jsonParams) {
        mNodeBundle = nodeBundle;
        setJsonParams(jsonParams);
    }

    @Override
    public Object getParam() {
        return mNodeBundle;
    }

    @Override
    public int getEventId() {
        return 20033;
    }

    private ArrayList<Pair<String, String>> parsePairs() {

        ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();

        if (mJsonParams == null) {
            hasParams = false;
            return pairs;
        }

        hasParams = true;

        try {
            Set<String> keys = mJsonParams.keySet();
            if (keys != null) {
                Iterator<String> keysIterator = keys.iterator();
                // Only the first key in the object's iteration order is used; any other top-level
                // keys are ignored.
                if(keysIterator.hasNext()){
                    firstKey = keysIterator.next();
                }
            }
            JSONArray jsonArray = mJsonParams.getJSONArray(firstKey);

            if (jsonArray != null) {

                for (Object itemObject : jsonArray) {
                    JSONObject item = (JSONObject) itemObject;
                    // secondKey comes from the first key of the first array element; later
                    // elements do not change it.
                    if (TextUtils.isEmpty(secondKey)) {
                        Set<String> keys2 = item.keySet();
                        if (keys2 != null) {
                            Iterator<String> keys2Iterator = keys2.iterator();
                            if (keys2Iterator.hasNext()) {
                                secondKey = keys2Iterator.next();
                            }
                        }
                    }

                    // Every value of each element is read as an array, not only the value under
                    // secondKey. For example, {"g":[{"color":"red"}]} yields the pair (color,
                    // red), and pairs with an empty key or value are dropped.
                    Iterator<Object> valueIterator = item.values().iterator();
                    while (valueIterator.hasNext()) {
                        JSONArray valueArray = (JSONArray) valueIterator.next();
                        for (Object paramObject : valueArray) {
                            JSONObject param = (JSONObject) paramObject;
                            for (String key : param.keySet()) {
                                String value = param.getString(key);
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    pairs.add(new Pair<String, String>(key, value));
                                }
                            }
                        }
                    }

                }
            }

        } catch (Throwable e) {
        }

        // A parse error, such as an element of the wrong type, stops parsing silently and returns
        // the pairs gathered so far.
        return pairs;
    }
}
