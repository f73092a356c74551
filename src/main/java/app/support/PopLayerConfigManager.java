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

/**
 * The pop layer's switches and lists, read from the Orange group "android_layermanager" under the
 * keys the layer manager's adapter names (reopenPageEnable, recordPageWhiteList,
 * android11ReasonList, ...). Lists are JSON arrays of strings; a missing key gives the default.
 * Sub-processes read them through TBPopAidlService.
 */
public class PopLayerConfigManager {

    private static final String GROUP = "android_layermanager";

    private static final PopLayerConfigManager instance = new PopLayerConfigManager();

    /** This install's bucket, 0 to 99, against which the sub-process hit percentage is drawn. */
    private final int bucket = new Random().nextInt(100);

    private volatile boolean subProcessShouldPop;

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

    public List<String> getInValidActivities() {
        String value = value("invalid_activity");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public List<String> getInValidWindvaneMethods() {
        return list("windvaneApiBlackList");
    }

    public String getCrowdToken() {
        String token = value("crowdToken");
        return TextUtils.isEmpty(token) ? "dT1wb3BsYXllcg" : token;
    }

    public long getCrowdTimeout() {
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
        return abConfig().getBooleanValue("enableAB");
    }

    public List<String> getEnableABConfigKey() {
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
        return isOn("newDaiSwitchOn", true);
    }

    public boolean isWeexUserTrackModuleIntercept() {
        return isOn("newWeexUTIntercept", true);
    }

    public boolean isMtopGroupEnable() {
        return isOn("newMtopGroupEnable", true);
    }

    public boolean isFlashPopEnable() {
        return isOn("flashPopEnable", true);
    }

    public boolean isPreDealTriggerEnable() {
        return isOn("preDealTriggerEnable", true);
    }

    public boolean isRequestingFilterEnable() {
        return isOn("isRequestingFilterEnable", true);
    }

    public boolean isEmbedFilterEnable() {
        return isOn("embedFilterEnable", true);
    }

    public boolean isFatigueFilterEnable() {
        return isOn("fatigueFilterEnable", true);
    }

    public boolean isRecordBucketId() {
        return isOn("recordBucketIdEnable", true);
    }

    public boolean isNewNativeEventNotificationEnable() {
        return isOn("isNewNativeEventNotificationEnable", true);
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
