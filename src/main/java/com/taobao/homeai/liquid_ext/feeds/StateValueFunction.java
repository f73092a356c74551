/*
 * Works as a template function that looks up a value from StateHubManager and falls back to a
 * default. evalWithArgs takes a default, a namespace key and a state key. loadStateValue uses
 * parseStateKey to split the state key into a state name and an optional field, then fetches the
 * state. If a field is named, it reads that field from the state parsed as JSON. Every method
 * defers to ipc$dispatch when $ipChange is set.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.u;
import com.taobao.android.statehub.StateHubManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.CustomFunction;

public class StateValueFunction implements CustomFunction {
    public static transient volatile IpChange $ipChange;

    @Override // app.support.CustomFunction
    public Object evalWithArgs(Object[] args, u dxContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)Ljava/lang/Object;", new Object[]{this, args, dxContext});
        }
        List<Object> arguments = new ArrayList<>();
        arguments.addAll(Arrays.asList(args));
        // Fewer than three arguments give null rather than the default, and any arguments past the
        // third are ignored.
        if (arguments.isEmpty() || arguments.size() < 3) {
            return null;
        }
        Object stateValue = loadStateValue(arguments.get(1).toString(), arguments.get(2).toString());
        // A missing state, a missing JSON field or a parse failure all reach here as null, so the
        // caller gets args[0] as a string; a value that is found keeps its own type.
        return stateValue == null ? arguments.get(0).toString() : stateValue;
    }

    private Object loadStateValue(String nsKey, String stateKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, nsKey, stateKey});
        }
        Pair<String, String> state = parseStateKey(stateKey);
        // getState takes the state name first and the namespace key second.
        Object rlt = StateHubManager.getInstance().getState(state.first, nsKey);
        if (rlt == null) {
            return null;
        }
        if (TextUtils.isEmpty(state.second)) {
            return rlt;
        }
        try {
            JSONObject object = JSONObject.parseObject(rlt.toString());
            // getString returns null when the field is absent, and evalWithArgs then turns that
            // null into the default.
            return object.getString(state.second);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Pair<String, String> parseStateKey(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Pair) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{this, key});
        }
        String[] args = key.split("_");
        // Exactly two parts give (name, field), so "user_name" yields ("user", "name"). Any other
        // count keeps only the first part with an empty field: "a_b_c" yields ("a", ""), and then
        // the whole state for "a" is returned.
        return args.length == 2 ? new Pair<>(args[0], args[1]) : new Pair<>(args[0], "");
    }
}
