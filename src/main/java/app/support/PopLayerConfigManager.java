package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop layer's switches and lists, read from the Orange group "android_layermanager" under the
 * keys the layer manager's adapter names (reopenPageEnable, recordPageWhiteList,
 * android11ReasonList, ...). Lists are JSON arrays of strings; a missing key gives the default.
 */
public class PopLayerConfigManager {

    private static final String GROUP = "android_layermanager";

    private static final PopLayerConfigManager instance = new PopLayerConfigManager();

    public static PopLayerConfigManager getInstance() {
        return instance;
    }

    private String value(String key) {
        return OrangeConfig.getInstance().getConfig(GROUP, key, "");
    }

    private boolean isOn(String key, boolean defaultValue) {
        String value = value(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    private List<String> list(String key) {
        List<String> list = new ArrayList<>();
        String value = value(key);
        if (!TextUtils.isEmpty(value)) {
            JSONArray array = JSON.parseArray(value);
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                list.add(item instanceof String ? (String) item : JSON.toJSONString(item));
            }
        }
        return list;
    }

    /** The reopen pop is off unless the config turns it on. */
    public boolean isReopenEnable() {
        return isOn("reopenPageEnable", false);
    }

    /** Each entry a JSON object: uris (comma list), paramContains, jumpMode, sysKillJumpMode. */
    public List<String> getReopenWhiteList() {
        return list("recordPageWhiteList");
    }

    /** The process exit reasons (Android 11+) after which the last page may be reopened at once. */
    public List<String> getKillReasons() {
        return list("android11ReasonList");
    }

    /** Pages whose opening is not recorded as the last open page (activity names or page uris). */
    public List<String> getRecordablePageBlackList() {
        return list("recordReopenPageBlackList");
    }
}
