/*
 * Extracts the data object from mtop responses and reports monitoring: page events through TBS and
 * success or failure alarms through AppMonitor. Each report first checks for an
 * ExternalMonitorService and sends nothing itself when one is registered, yet still returns true.
 * Extras arrive as "key=value" strings; alarms turn them into a JSON object, while page events
 * pass them on unchanged.
 */
package app.support;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.AppInfoService;
import com.taobao.wopccore.service.ExternalMonitorService;

import mtopsdk.mtop.domain.MtopResponse;

public class WopcMonitor {

    /**
     * 解析mtop的数据返回
     * @param response MtopResponse
     * @return String JsonString
     */
    public static String mtopDataToString(MtopResponse response) {
        JSONObject object = getMtopData(response);
        if (null == object) {
            return "";
        }
        return object.toJSONString();
    }

    /**
     * 仅仅剥取wopc接口返回中的data字段
     * @param response MtopResponse
     * @return JSONObject
     */
    public static JSONObject getMtopData(MtopResponse response) {
        String resultByte;
        if(null == response || null == response.getBytedata()) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        resultByte = new String(response.getBytedata());
        if(TextUtils.isEmpty(resultByte)) {
            return null;
        }
        JSONObject dataJsonObject = JSONObject.parseObject(resultByte);
        if(null == dataJsonObject) {
            return null;
        }
        // Only the top-level "data" object is returned; a response without it gives null.
        JSONObject data = dataJsonObject.getJSONObject("data");
        if(null == data) {
            return null;
        }
        return data;
    }

    /**
     * 判断当前app是否是调试模式
     * @return boolean
     */
    public static boolean isDebuggable() {
        try {
            // Reads FLAG_DEBUGGABLE from the application's flags; any failure, such as no
            // registered AppInfoService, counts as not debuggable.
            return (0 != (ServiceLocator.get(AppInfoService.class).getApplication().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 页面埋点
     * @param actionType 事件类型
     * @param appKey 支持null
     * @param url 支持null
     * @param extras 扩展字段"key=value"格式
     *
     */
    public static boolean commitPageEvent(String actionType, String appKey, String url, String... extras) {
        String page = "Page_Wopc";
        int id = 19999;

        // Returns false without reporting when actionType is empty or no extras are given; appKey
        // and url may be null and are then sent as "".
        if (TextUtils.isEmpty(actionType) || null == extras || extras.length <= 0) {
            return false;
        }

        // 存在外部监控服务时不通过TBS上报
        ExternalMonitorService externalMonitor = ServiceLocator.get(ExternalMonitorService.class);
        if (externalMonitor == null) {
            TBS.Ext.commitEvent(page, id, actionType, TextUtils.isEmpty(appKey)? "": appKey,
                    TextUtils.isEmpty(url)? "": url, extras);
        }
        return true;
    }

    /**
     * 成功alarm 提交上报日志
     * @param extras 扩展字段"key=value"格式
     */
    public static boolean commitSuccessAlarm(String monitorPoint, String... extras) {
        JSONObject jsonObject = new JSONObject();
        if(null != extras) {
            for(String keyValueStr : extras) {
                if(TextUtils.isEmpty(keyValueStr)) {
                    continue;
                }
                String[] keyValueArr = keyValueStr.split("=");
                jsonObject.put(keyValueArr[0], keyValueArr.length > 1 ? keyValueArr[1] : "");
            }
        }
        String page = "wopc";

        // 存在外部监控服务时不通过AppMonitor上报
        ExternalMonitorService externalMonitor = ServiceLocator.get(ExternalMonitorService.class);
        // With an external monitor registered nothing is sent to AppMonitor, but true is still
        // returned.
        if (externalMonitor != null) {
            jsonObject.toJSONString();
        } else {
            AppMonitor.Alarm.commitSuccess(page, monitorPoint, jsonObject.toJSONString());
        }
        return true;
    }

    /**
     *失败alarm 提交上报日志
     * @param monitorPoint 衡量点
     * @param extras 扩展字段"key=value"格式
     * @return boolean 总是true
     */
    public static boolean commitFailAlarm(String monitorPoint, String errorCode, String errorMsg, String... extras) {
        JSONObject jsonObject = new JSONObject();
        if(null != extras) {
            for(String keyValueStr : extras) {
                if(TextUtils.isEmpty(keyValueStr)) {
                    continue;
                }
                String[] keyValueArr = keyValueStr.split("=");
                jsonObject.put(keyValueArr[0], keyValueArr.length > 1 ? keyValueArr[1] : "");
            }
        }
        String page = "wopc";

        // 存在外部监控服务时不通过AppMonitor上报
        ExternalMonitorService externalMonitor = ServiceLocator.get(ExternalMonitorService.class);
        if (externalMonitor != null) {
            jsonObject.toJSONString();
        } else {
            // errorCode and errorMsg go to AppMonitor as separate arguments, not into the JSON
            // built from extras.
            AppMonitor.Alarm.commitFail(page, monitorPoint, jsonObject.toJSONString(), errorCode, errorMsg);
        }
        return true;
    }
}
