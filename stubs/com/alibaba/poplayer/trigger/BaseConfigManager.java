// Stand-in for the PopLayer popup SDK: a manager of one kind of popup configuration (its config adapter, index key,
// black list key and type). Its index key lists the config names; each name's value is one config in JSON, which the
// app's manager turns into an item. Items are indexed by their event uri.
package com.alibaba.poplayer.trigger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.poplayer.norm.IConfigAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseConfigManager {

    protected final IConfigAdapter configAdapter;

    private final String configKey;

    private final String blackListKey;

    private final int configType;

    private final String name;

    private Map<String, BaseConfigItem> configItemMap = new LinkedHashMap<>();
    private Map<String, List<BaseConfigItem>> configsByUri = new HashMap<>();

    public BaseConfigManager(IConfigAdapter configAdapter, String configKey, String blackListKey, int configType, String name) {
        this.configAdapter = configAdapter;
        this.configKey = configKey;
        this.blackListKey = blackListKey;
        this.configType = configType;
        this.name = name;
    }

    /** The key whose values list the configurations, merged across the config groups. */
    public String getConfigKey() {
        return configKey;
    }

    public IConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    /** Reads the listed configs again through the adapter; names in the black list are left out. */
    public void updateConfigs(Context context) {
        Map<String, BaseConfigItem> items = new LinkedHashMap<>();
        Map<String, List<BaseConfigItem>> byUri = new HashMap<>();
        List<String> blackList = split(configAdapter.getConfigItemByKey(context, blackListKey));
        for (String key : split(configAdapter.getConfigItemByKey(context, configKey))) {
            if (blackList.contains(key)) {
                continue;
            }
            String config = configAdapter.getConfigItemByKey(context, key);
            BaseConfigItem item = TextUtils.isEmpty(config) ? null : generateConfigItem(config);
            if (item == null || TextUtils.isEmpty(item.uri)) {
                continue;
            }
            if (TextUtils.isEmpty(item.uuid)) {
                item.uuid = key;
            }
            if (TextUtils.isEmpty(item.indexID)) {
                item.indexID = key;
            }
            items.put(item.uuid, item);
            List<BaseConfigItem> list = byUri.get(item.uri);
            if (list == null) {
                list = new ArrayList<>();
                byUri.put(item.uri, list);
            }
            list.add(item);
        }
        configItemMap = items;
        configsByUri = byUri;
        onConfigChanged(configType);
    }

    private static List<String> split(String value) {
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String name : value.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    public Map<String, List<BaseConfigItem>> getConfigsByUri() {
        return configsByUri;
    }

    public Map<String, BaseConfigItem> getConfigItemMap() {
        return configItemMap;
    }

    public List<BaseConfigItem> getObserverConfigs() {
        return new ArrayList<>(configItemMap.values());
    }

    protected List<BaseConfigItem> filterExcluded(List<BaseConfigItem> configs, List<BaseConfigItem> excluded) {
        List<BaseConfigItem> left = new ArrayList<>(configs);
        if (excluded != null) {
            left.removeAll(excluded);
        }
        return left;
    }

    protected boolean isValidForEvent(Event event, BaseConfigItem item) {
        return item.inTimeWindow(System.currentTimeMillis());
    }

    protected ConfigMatchResult buildMatchResult(Event event, List<BaseConfigItem> readyToShows, boolean popRightNow) {
        ConfigMatchResult result = new ConfigMatchResult();
        result.readyToShows.addAll(readyToShows);
        result.popRightNow = popRightNow;
        return result;
    }

    /** The page part of a config: its "pageInfo" object ({uri, uris}); an empty one when the JSON has none. */
    protected BaseConfigItem.PageInfo parsePageInfo(String config, String uuid) {
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(config);
        com.alibaba.fastjson.JSONObject page = json == null ? null : json.getJSONObject("pageInfo");
        BaseConfigItem.PageInfo info = new BaseConfigItem.PageInfo();
        if (page != null) {
            info.uri = page.getString("uri");
            com.alibaba.fastjson.JSONArray uris = page.getJSONArray("uris");
            if (uris != null) {
                info.uris = uris.toArray(new String[0]);
            }
        }
        return info;
    }

    /** A directly opened pop carries its whole config, in JSON, as the "params" of its uri. */
    protected Uri getParamsUri(Uri originUri) {
        String params = originUri.getQueryParameter("params");
        return Uri.parse(params == null ? "" : params);
    }

    public ConfigMatchResult findValidConfigs(Event event, List<BaseConfigItem> excludeConfigItems, boolean popRightNow) {
        List<BaseConfigItem> configs = configsByUri.get(event.uri);
        List<BaseConfigItem> valid = new ArrayList<>();
        if (configs != null) {
            for (BaseConfigItem item : filterExcluded(configs, excludeConfigItems)) {
                if (isValidForEvent(event, item)) {
                    valid.add(item);
                }
            }
        }
        return buildMatchResult(event, valid, popRightNow);
    }

    public ConfigMatchResult findValidConfigsFromPreDeal(Event event, List<BaseConfigItem> excludeConfigItems, boolean popRightNow) {
        return buildMatchResult(event, new ArrayList<BaseConfigItem>(), popRightNow);
    }

    public BaseConfigItem generateConfigItem(String config) {
        return com.alibaba.fastjson.JSON.parseObject(config, BaseConfigItem.class);
    }

    protected void onConfigChanged(int type) {
    }

    public BaseConfigItem parseConfigFromUri(Event event) {
        return null;
    }
}
