/*
 * Decides from a remote config string whether the Weex description may be shown on this device.
 * loadConfig reads desc_weex_req from the secondary adapter, parses it as JSON and stores a Wi‑Fi
 * flag, baseline, network limit and model blacklist in static fields shared by all callers.
 * shouldShowWeex checks those fields in order (connection type, network speed, device score,
 * blacklist) and tracks every outcome under Desc_Weex_MatchReq. Until a load succeeds the defaults
 * apply: no Wi‑Fi requirement, empty network limit, baseline 100 and an empty blacklist.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.Monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.utils.NetworkUtils;
import com.taobao.application.common.AppPreferences;
import com.taobao.application.common.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeexMatchChecker {

    private static boolean wifiOnly;
    private static String networkLimit = "";
    /**
     * Used only as a tracking parameter sent with code 30008.
     */
    private static int baseline = 100;
    // 手机黑名单
    private static List<String> blackList = new ArrayList<>();

    public static void loadConfig(Context context, DetailDescViewModel config) throws Exception {
        String desc_weex_req = AdapterRegistry.getSecondaryAdapter().getConfig("android_detail", "desc_weex_req", "");
        // A missing key yields the empty default, so it returns here with code 30002 and the
        // earlier static values stay in place.
        if (TextUtils.isEmpty(desc_weex_req)) {
            //30002 未获取到配置
            reportMatchError(context, config, "30002");
            return;
        }
        JSONObject json = JSON.parseObject(desc_weex_req);
        // A null parse result is tracked as 30003 with the raw string attached, and nothing is
        // stored; malformed text throws from parseObject out to the caller.
        if (json == null) {
            //30003 配置不符合预期
            HashMap<String, String> params = new HashMap<>();
            params.put("desc_weex_req", desc_weex_req);
            DescTracker.track(context, config, "Desc_Weex_MatchReq", params, "30003", null);
            return;
        }
        // Missing keys give fastjson defaults: false for wifi_only, 0 for baseline and null for
        // network_limit.
        wifiOnly = json.getBooleanValue("wifi_only");
        try {
            // A baseline that cannot convert to int is tracked as 30007 and rethrown; wifiOnly is
            // already updated by then, while networkLimit and blackList keep their old values.
            baseline = json.getIntValue("baseline");
        } catch (Exception e) {
            reportMatchError(context, config, "30007");
            throw new Exception("baseline error");
        }
        networkLimit = json.getString("network_limit");

        // Clearing first means each load replaces the list; non-string entries are skipped and a
        // missing array leaves it empty.
        blackList.clear();
        JSONArray array = json.getJSONArray("black_list");
        if (array != null && array.size() > 0) {
            for (Object item : array) {
                if (item instanceof String) {
                    blackList.add((String) item);
                }
            }
        }
    }

    public static boolean shouldShowWeex(Context context,DetailDescViewModel config) {
        // Without preferences, score stays 0 and model empty; with preferences, missing keys give
        // -1 and Build.MODEL.
        int score = 0;
        String model = "";
        AppPreferences commonConfig = CommonConfig.getPreferences();
        if (commonConfig != null) {
            score = commonConfig.getInt("deviceScore", -1);
            model = commonConfig.getString("mobileModel", Build.MODEL);
        }

        if (DetailConfig.isDebug) {
            Toast.makeText(context, String.format("当前设备分:%d,机型:%s", score, model), Toast.LENGTH_LONG).show();
        }
        if (wifiOnly && NetworkUtils.getConnectType(context) != NetworkUtils.ConnectType.CONNECT_TYPE_WIFI) {
            reportMatchError(context, config, "30005");
            return false;
        }
        // Only "high", in any case, enforces the speed check; a null or different limit skips it
        // because equalsIgnoreCase is called on the literal.
        if ("high".equalsIgnoreCase(networkLimit) && Monitor.getNetSpeed() != NetworkSpeed.Fast) {
            reportMatchError(context, config, "30004");
            return false;
        }
        // Only a score of exactly 0 passes; for example -1 from a missing deviceScore, or any
        // positive score, returns false with code 30008.
        if (score != 0) {
            HashMap<String, String> reasonObj = new HashMap<>();
            reasonObj.put("baseline", "" + baseline);
            DescTracker.track(context, config, "Desc_Weex_MatchReq", reasonObj,"30008", null);
            return false;
        } else {
            reportMatchReason(context, config, "baseline");
        }

        // Matching ignores case and skips null entries, so an empty model matches only an empty
        // entry.
        for (String obj : blackList) {
            if (obj != null && obj.equalsIgnoreCase(model)) {
                reportMatchError(context, config, "30006");
                return false;
            }
        }
        // Reached only when all four checks have passed.
        reportMatchReason(context, config, "white_list");
        return true;
    }

    /**
     * Sends a reason with no error code, whereas reportMatchError sends a code with no parameters.
     */
    private static void reportMatchReason(Context context, DetailDescViewModel config, String str) {
        HashMap<String, String> reasonObj = new HashMap<>();
        reasonObj.put("reason", str);
        DescTracker.track(context, config, "Desc_Weex_MatchReq", reasonObj);
    }

    private static void reportMatchError(Context context, DetailDescViewModel config, String errorCode) {
        DescTracker.track(context, config, "Desc_Weex_MatchReq", null, errorCode, null);
    }

}
