/*
 * Connects web page calls to StateHubManager. execute picks a branch by action name; each branch
 * parses params as JSON and reads "identifier" and "key" from it, then registers a listener, sets
 * a value or reads a value. A registered listener pushes each later update back to the page as an
 * event. Each registration's JSON is stored together with its listener, so onDestroy can remove
 * every listener this bridge added. Any exception, such as params that aren't valid JSON, makes
 * execute return false.
 */
package com.taobao.android.statehub.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.c;
import android.taobao.windvane.jsbridge.n;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;

import java.util.ArrayList;
import java.util.List;

import app.support.StateListener;

public class StateHubJsBridge extends c {

    /**
     * Each entry is a parsed registerObserver request with an extra "listener" field; onDestroy
     * reads identifier, key and listener back out of it.
     */
    private List<JSONObject> registerObserver = new ArrayList<>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        try {

            if ("registerObserver".equals(action)) {
                JSONObject data = JSON.parseObject(params);
                String identifier = data.getString("identifier");
                String key = data.getString("key");
                StateListener listener = new StateListener() {
                    @Override
                    public void onStateUpdate(String key, Object value) {
                        JSONObject result = new JSONObject();
                        result.put("value", value);
                        // The event name is fixed and the payload holds only the value, not the
                        // key, so all observers registered on one callback share one event.
                        callback.fireEvent("SHContactJSBridge.Event.Callback", result.toJSONString());
                    }
                };

                StateHubManager.getInstance().addListener(identifier, key, listener);
                // Kept so onDestroy can pass this same instance to removeListener.
                data.put("listener", listener);
                registerObserver.add(data);
                callback.success();
                return true;

            } else if ("updateContactValue".equals(action)) {
                JSONObject data = JSON.parseObject(params);
                String identifier = data.getString("identifier");
                Object value = data.get("value");
                String key = data.getString("key");
                StateHubManager.getInstance().setValue(identifier, key, value);
                callback.success();
                return true;

            } else if ("getContactValue".equals(action)) {
                JSONObject data = JSON.parseObject(params);
                String identifier = data.getString("identifier");
                String key = data.getString("key");
                n wvResult = new n();
                wvResult.a();
                wvResult.a("value", StateHubManager.getInstance().getValue(identifier, key));
                callback.success(wvResult);
                return true;
            }
            // Unknown actions return false and leave the callback uncalled.
            return false;

        } catch (Exception e) {
            // The callback is not called here, so a failed parse or lookup leaves the page without
            // a reply.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration, using the identifier and key saved with its listener.
        for (JSONObject jsonObject : registerObserver) {
            StateHubManager.getInstance().removeListener(jsonObject.getString("identifier"), jsonObject.getString("key"), (StateListener) jsonObject.get("listener"));
        }
    }
}
