package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pop layer's switches and lists, read from the Orange group "android_layermanager" under the
 * keys the layer manager's adapter names (reopenPageEnable, recordPageWhiteList,
 * android11ReasonList, ...). Lists are JSON arrays of strings; a missing key gives the default.
 * Sub-processes read them through TBPopAidlService. A value the layer manager's adapter sets
 * (LayerMgrAdapter, under the Orange key, or under the config key for the boolean and long
 * switches) stands in place of the Orange read until it is set again.
 */
public class PopLayerConfigManager {

    private static final String GROUP = "android_layermanager";

    private static final PopLayerConfigManager instance = new PopLayerConfigManager();

    /** This install's bucket, 0 to 99, against which the sub-process hit percentage is drawn. */
    private final int bucket = new Random().nextInt(100);

    private volatile boolean subProcessShouldPop;

    /** The values set through the setters, by Orange key (or config key for setBooleanConfig/setLongConfig). */
    private final ConcurrentHashMap<String, Object> setValues = new ConcurrentHashMap<>();

    public static PopLayerConfigManager getInstance() {
        return instance;
    }

    private String value(String key) {
        return OrangeConfig.getInstance().getConfig(GROUP, key, "");
    }

    private boolean isOn(String key, String configKey, boolean defaultValue) {
        Object set = setValues.get(configKey);
        return set instanceof Boolean ? (Boolean) set : isOn(key, defaultValue);
    }

    private boolean isOn(String key, boolean defaultValue) {
        Object set = setValues.get(key);
        if (set instanceof Boolean) {
            return (Boolean) set;
        }
        String value = value(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        Object set = setValues.get(key);
        if (set instanceof List) {
            return new ArrayList<>((List<String>) set);
        }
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

    /** The reopened page uris a cold launch may pass on to the reopen record (empty: any). */
    public List<String> getReopenLaunchRoadWhiteList() {
        return list("reopenLaunchRoadWhiteList");
    }

    public List<String> getRecordReopenPageBlackList() {
        return getRecordablePageBlackList();
    }

    public List<String> getReopenPageWhiteList() {
        return getReopenWhiteList();
    }

    public boolean isReopenPopEnable() {
        return isReopenEnable();
    }

    /** Sub-processes pop for the installs whose bucket falls under the hit percentage (0 to 100). */
    public void updateSubProcessShouldPop(String hitNumber) {
        subProcessShouldPop = bucket < ValueUtils.parseIntOrZero(hitNumber == null ? null : hitNumber.trim());
    }

    public boolean isSubProcessShouldPop() {
        return subProcessShouldPop;
    }

    private void set(String key, Object value) {
        if (value != null) {
            setValues.put(key, value);
        }
    }

    public void setReopenPopEnable(boolean enable) {
        set("reopenPageEnable", enable);
    }

    public void setRecordReopenPageWhiteList(List<String> list) {
        set("recordPageWhiteList", list);
    }

    public void setRecordReopenPageBlackList(List<String> list) {
        set("recordReopenPageBlackList", list);
    }

    public void setReopenLaunchRoadWhiteList(List<String> list) {
        set("reopenLaunchRoadWhiteList", list);
    }

    public void setAndroid11ReopenReasonList(List<String> list) {
        set("android11ReasonList", list);
    }

    public void setCustomPageEvents(List<String> list) {
        set("customPageEvents", list);
    }

    public void setInvalidActivities(List<String> list) {
        set("invalid_activity", list);
    }

    public void setInvalidWindVaneMethods(List<String> list) {
        set("windvaneApiBlackList", list);
    }

    public void setCrowdToken(String token) {
        set("crowdToken", token);
    }

    public void setCrowdTimeout(long timeout) {
        set("crowdTimeout", timeout);
    }

    public void setTableEnable(boolean enable) {
        set("tableEnable", enable);
    }

    public void setTableBlackBrands(List<String> list) {
        set("tableBlackBrands", list);
    }

    public void setTableBlackModels(List<String> list) {
        set("tableBlackModels", list);
    }

    public void setEnableAB(boolean enable) {
        set("enableAB", enable);
    }

    public void setEnableABKeyList(List<String> list) {
        set("enableABKeyList", list);
    }

    /** A switch by its config key (DAI_TRIGGER_ENABLE, FLASH_POP_ENABLE, ...). */
    public void setBooleanConfig(String configKey, boolean value) {
        set(configKey, value);
    }

    public void setLongConfig(String configKey, long value) {
        set(configKey, value);
    }

    public List<String> getInValidActivities() {
        if (setValues.containsKey("invalid_activity")) {
            return list("invalid_activity");
        }
        String value = value("invalid_activity");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public List<String> getInValidWindvaneMethods() {
        return list("windvaneApiBlackList");
    }

    public String getCrowdToken() {
        Object set = setValues.get("crowdToken");
        String token = set instanceof String ? (String) set : value("crowdToken");
        return TextUtils.isEmpty(token) ? "dT1wb3BsYXllcg" : token;
    }

    public long getCrowdTimeout() {
        Object set = setValues.get("crowdTimeout");
        if (set instanceof Long) {
            return (Long) set;
        }
        try {
            return Long.parseLong(value("crowdTimeout"));
        } catch (NumberFormatException e) {
            return 5000L;
        }
    }

    /** The pop layer's TLog is on unless the config turns it off. */
    public boolean getTLogCategoryEnable(String sampling, int logLevel) {
        return isOn("tlogEnable", true);
    }

    /** UT of a type is on unless the type is in the config's off list. */
    public boolean getUTEnable(String type, BaseConfigItem configItem) {
        return isOn("utEnable", true) && !list("utOffTypes").contains(type);
    }

    public boolean getUTCategoryEnable(String sampling, BaseConfigItem configItem, boolean isCustom) {
        return isOn("utEnable", true);
    }

    public boolean getAppMonitorEnable() {
        return isOn("appMonitorEnable", true);
    }

    public boolean getAppMonitorPointEnable(String point) {
        return getAppMonitorEnable() && !list("appMonitorOffPoints").contains(point);
    }

    private JSONObject abConfig() {
        String value = value("abConfig");
        JSONObject config = TextUtils.isEmpty(value) ? null : JSON.parseObject(value);
        return config == null ? new JSONObject() : config;
    }

    public boolean isAbEnable() {
        Object set = setValues.get("enableAB");
        return set instanceof Boolean ? (Boolean) set : abConfig().getBooleanValue("enableAB");
    }

    public List<String> getEnableABConfigKey() {
        if (setValues.containsKey("enableABKeyList")) {
            return list("enableABKeyList");
        }
        List<String> keys = new ArrayList<>();
        String value = abConfig().getString("enableABKeyList");
        if (!TextUtils.isEmpty(value)) {
            JSONArray array = JSON.parseArray(value);
            for (int i = 0; i < array.size(); i++) {
                keys.add(array.getString(i));
            }
        }
        return keys;
    }

    public boolean isDAITriggerSwitchOn() {
        return isOn("newDaiSwitchOn", "DAI_TRIGGER_ENABLE", true);
    }

    public boolean isWeexUserTrackModuleIntercept() {
        return isOn("newWeexUTIntercept", "WEEX_MODULE_INTERCEPT_ENABLE", true);
    }

    public boolean isMtopGroupEnable() {
        return isOn("newMtopGroupEnable", "MTOP_GROUP_ENABLE", true);
    }

    public boolean isFlashPopEnable() {
        return isOn("flashPopEnable", "FLASH_POP_ENABLE", true);
    }

    public boolean isPreDealTriggerEnable() {
        return isOn("preDealTriggerEnable", "PRE_DEAL_TRIGGER_ENABLE", true);
    }

    public boolean isRequestingFilterEnable() {
        return isOn("isRequestingFilterEnable", "REQUESTING_FILTER_ENABLE", true);
    }

    public boolean isEmbedFilterEnable() {
        return isOn("embedFilterEnable", "EMBED_FILTER_ENABLE", true);
    }

    public boolean isFatigueFilterEnable() {
        return isOn("fatigueFilterEnable", "FATIGUE_FILTER_ENABLE", true);
    }

    public boolean isRecordBucketId() {
        return isOn("recordBucketIdEnable", "RECORD_BUCKET_ENABLE", true);
    }

    public boolean isNewNativeEventNotificationEnable() {
        return isOn("isNewNativeEventNotificationEnable", "NEW_NATIVE_NOTIFICATION_ENABLE", true);
    }

    public boolean isTableEnable() {
        return isOn("tableEnable", false);
    }

    public List<String> getTableBlackBrands() {
        return list("tableBlackBrands");
    }

    public List<String> getTableBlackModels() {
        return list("tableBlackModels");
    }
}
