package com.taobao.taopai.business.session;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.Map;

/**
 * The page's parameters as the session factory takes them (setParams), so the sessions it
 * creates know the flow's business scene and mission.
 */
public class SessionParams {

    private final TaopaiParams params;

    public SessionParams(TaopaiParams params) {
        this.params = params;
    }

    public TaopaiParams getParams() {
        return params;
    }

    /**
     * The intent's extras and the query of its link, under their own names, as session options
     * the engine resolves first. A null intent adds nothing.
     */
    public static void putIntent(Map<String, Object> params, Intent intent) {
        if (null == intent) {
            return;
        }
        Uri data = intent.getData();
        if (null != data && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        Bundle extras = intent.getExtras();
        if (null != extras) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (null != value) {
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * The device the session runs on, for options set per device.
     */
    public static void putDefaults(Map<String, Object> params) {
        params.put("device/model", Build.MODEL);
        params.put("device/manufacturer", Build.MANUFACTURER);
        params.put("device/sdk-int", Build.VERSION.SDK_INT);
    }

    public static void putUtdid(Map<String, Object> params, String utdid) {
        params.put("utdid", utdid);
    }
}
