/*
 * Keeps a static name-to-ComponentInfo table and uses it to rewrite JSON payloads in place.
 * replaceAll swaps the whole table. injectComponentInfo walks data[i].componentInfo[j] and, for
 * each entry whose "name" is in the table, overwrites its "url" and "version". Injection does
 * nothing while FeatureToggle is off, the enabled flag is false or the table is empty, so
 * replaceAll must run first for any rewrite to happen.
 */
package com.taobao.homeai.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.support.FeatureToggle;

/**
 * 注入组件信息
 */
public class ComponentRegistry {
    public static transient volatile IpChange $ipChange;

    public static class ComponentInfo {
        public static transient volatile IpChange $ipChange;

        public String name;
        public String url;
        public String version;
    }

    private static boolean enabled = true;
    /**
     * Shared by both methods with no locking, and keyed by the "name" field found in payload
     * entries.
     */
    private static HashMap<String, ComponentInfo> components = new HashMap<>();

    public static void replaceAll(HashMap<String, ComponentInfo> componentInfos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{componentInfos});
            return;
        }
        // Clearing first means names missing from the new map are dropped, not kept. A null
        // argument makes putAll throw after the clear, which leaves the table empty.
        components.clear();
        components.putAll(componentInfos);
    }

    public static void injectComponentInfo(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lorg/json/JSONObject;)V", new Object[]{json});
            return;
        }
        if (!FeatureToggle.isEnabled() || !enabled) {
            return;
        }

        if (json == null || components.size() == 0) {
            return;
        }

        // A missing or mistyped "data" or "name" throws and ends the whole pass; an entry without
        // a "componentInfo" array is skipped.
        // Entries already rewritten stay rewritten.
        try {
            JSONArray dataList = json.getJSONArray("data");

            for (int i = 0; i < dataList.length(); i++) {
                JSONArray componentInfoList = dataList.getJSONObject(i).optJSONArray("componentInfo");
                if (componentInfoList == null) {
                    continue;
                }

                for (int j = 0; j < componentInfoList.length(); j++) {
                    String name = componentInfoList.getJSONObject(j).getString("name");
                    if (components.containsKey(name)) {
                        // The caller's JSONObject is changed directly, and no copy is returned.
                        // With org.json, putting a null url or version removes that key instead of
                        // storing null.
                        componentInfoList.getJSONObject(j).put("url", components.get(name).url);
                        componentInfoList.getJSONObject(j).put("version", components.get(name).version);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
