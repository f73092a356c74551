/*
 * Keeps an in-memory map from page id to MBItemConfig, filled from the "rule" entry of the
 * MagicButton Orange config group. The lazily created singleton loads the rule once when it is
 * built, and again on each update callback from the registered listener. Loads and lookups both
 * synchronize on the instance.
 */
package com.tmall.wireless.magicbutton;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.d;
import com.tmall.wireless.magicbutton.data.MBItemConfig;

import java.util.HashMap;
import java.util.Map;

public class MBConfigCenter {

    private static MBConfigCenter instance;

    private Map<String, MBItemConfig> configs = new HashMap<>();

    public static MBConfigCenter getInstance() {
        if (instance == null) {
            instance = new MBConfigCenter();
        }
        return instance;
    }

    private MBConfigCenter() {
        OrangeConfig.getInstance().registerListener(new String[]{"MagicButton"}, new d() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> config) {
                loadConfigs();
            }
        }, true);
        loadConfigs();
    }

    private String getRuleJson() {
        return OrangeConfig.getInstance().getConfigs("MagicButton").get("rule");
    }

    @SuppressWarnings("rawtypes")
    private synchronized void loadConfigs() {
        try {
            // The rule is a JSON object whose keys are page ids and whose values are each parsed
            // as an MBItemConfig. A parse failure is only logged, and pages stored before it stay
            // in the map.
            HashMap rule = JSON.parseObject(getRuleJson(), HashMap.class);
            for (Object page : rule.keySet()) {
                String pageId = page.toString();
                MBItemConfig config = JSON.parseObject(rule.get(pageId).toString(), MBItemConfig.class);
                // Entries are put and never removed, so a page dropped from the rule keeps its
                // last config.
                configs.put(pageId, config);
            }
        } catch (Throwable e) {
            android.util.Log.e("MBConfigCenter", "something go wrong when parseOrangeConfig!");
        }
    }

    public synchronized MBItemConfig getConfig(String page) {
        return configs.get(page);
    }
}
