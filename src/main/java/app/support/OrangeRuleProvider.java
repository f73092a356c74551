/*
 * Reads rule, license and component lists from OrangeConfig namespaces for the wopccore rule
 * service. a() and b() collect every non-empty value in a namespace, and c() and f() split one
 * comma-separated entry into non-empty items. d() and e() return the namespace map as fetched. The
 * list methods never return null: a missing namespace or key gives an empty list.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrangeRuleProvider implements com.taobao.wopccore.service.e {
    @Override
    public List<String> a() {
        // Keys are ignored and only the values are kept, in the order the map's key set iterates.
        List<String> cfg = new ArrayList<>();
        // 获取 JAE 规则配置
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wopc_jae_rules");
        if (configs != null) {
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                String ruleContent = configs.get(key);
                if (!TextUtils.isEmpty(ruleContent)) {
                    cfg.add(ruleContent);
                }
            }
        }

        return cfg;
    }

    @Override
    public List<String> b() {

        List<String> cfg = new ArrayList<>();
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wopc_mapp_rule");
        if (configs != null) {
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                String ruleContent = configs.get(key);
                if (!TextUtils.isEmpty(ruleContent)) {
                    cfg.add(ruleContent);
                }
            }
        }
        return cfg;
    }

    @Override
    public List<String> c() {
        List<String> cfg = new ArrayList<>();
        // 获取 mapp 自定义规则列表
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wopc_mapp_custom_rule");
        if (configs != null) {
            // Only the "ruleList" entry is read; other keys in the namespace are ignored.
            String ruleList = configs.get("ruleList");

            if (!TextUtils.isEmpty(ruleList)) {
                // Empty pieces are dropped, so "a,,b" gives [a, b]; pieces are not trimmed, so "a,
                // b" keeps " b" with its space.
                String[] rules = ruleList.split(",");
                for (String rule : rules) {
                    if (!TextUtils.isEmpty(rule)) {
                        cfg.add(rule);
                    }
                }
            }
        }
        return cfg;

    }

    /**
     * Unlike the list methods, the getConfigs result passes through unchecked, so callers must
     * handle a null map themselves.
     */
    @Override
    public Map<String, String> d() {
        // 获取 WV 默认 license 配置
        return OrangeConfig.getInstance().getConfigs("wopc_default_wv_licenses");
    }

    @Override
    public Map<String, String> e() {

        // 获取 WX 默认 license 配置
        return OrangeConfig.getInstance().getConfigs("wopc_default_wx_licenses");
    }

    /**
     * Splits the "whiteList" entry the same way c() splits ruleList. An empty map is also skipped
     * here, which gives the same empty list.
     */
    @Override
    public List<String> f() {

        List<String> cfg = new ArrayList<>();

        // 获取组件白名单列表
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("wopc_default_components_new");
        if (null != configs && !configs.isEmpty()) {
            String componentList = configs.get("whiteList");

            if (!TextUtils.isEmpty(componentList)) {
                String[] components = componentList.split(",");
                for (String component : components) {
                    if (!TextUtils.isEmpty(component)) {
                        cfg.add(component);
                    }
                }

            }
        }
        return cfg;
    }


}
