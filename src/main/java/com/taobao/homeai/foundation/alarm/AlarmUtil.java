/*
 * Reports success and failure alarms to AppMonitor, filling in default arguments and forwarding
 * only when module and point are both non-empty. commitXflushAlarm works only in production
 * release builds. It flattens a caller's map into "key:value," pairs followed by the device utdid
 * and commits that as a failure. It then forwards the alarm to ErrorReporter unless the code is
 * ignored, and writes a TLog line. Each method defers to the static $ipChange hook when one is
 * set.
 */
package com.taobao.homeai.foundation.alarm;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import app.support.ErrorReporter;

@Keep
public class AlarmUtil {
    private static final String LEVEL_1 = "L1";
    private static final String LEVEL_2 = "L2";
    private static final String LEVEL_KEY_1 = "L1_userIds";
    private static final String LEVEL_KEY_2 = "L2_userIds";
    public static final String MODULE_NAME = "ihome_app";
    private static final String KEY = "alarmLevel";
    private static final String NAMESPACE = "ihome_app_config";
    public static final String POINT = "biz_alarm_common";
    public static transient volatile IpChange $ipChange;

    public static void commitSuccessWithModule(String module, String point) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A success with no file argument is sent with an empty string in that slot, not null.
            commitSuccessWithModule(module, point, "");
        } else {
            ipChange.ipc$dispatch("commitSuccessWithModule.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, point});
        }
    }

    public static void commitSuccessWithModule(String module, String point, String file) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(TextUtils.isEmpty(module) || TextUtils.isEmpty(point))) {
                AppMonitor.Alarm.commitSuccess(module, point, file);
            }
        } else {
            ipChange.ipc$dispatch("commitSuccessWithModule.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, point, file});
        }
    }

    public static void commitFailWithModule(String module, String point) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // When the caller supplies neither file nor code, both slots get the literal
            // "default".
            commitFailWithModule(module, point, "default", "default");
        } else {
            ipChange.ipc$dispatch("commitFailWithModule.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, point});
        }
    }

    public static void commitFailWithModule(String module, String point, String file, String code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inserts an empty arg ahead of file and code, then goes through the same empty-check
            // as the five-argument form.
            commitFailWithModule(module, point, "", file, code);
        } else {
            ipChange.ipc$dispatch("commitFailWithModule.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, point, file, code});
        }
    }

    public static void commitFailWithModule(String module, String point, String arg, String file, String code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty or null module or point drops the alarm silently, and no exception is
            // thrown.
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(point)) {
                AppMonitor.Alarm.commitFail(module, point, arg, file, code);
            }
        } else {
            ipChange.ipc$dispatch("commitFailWithModule.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, point, arg, file, code});
        }
    }

    public static void commitXflushAlarm(String code, String msg, HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The short form files every alarm under MODULE_NAME and POINT, so all such alarms
            // share one module and one point.
            commitXflushAlarm(MODULE_NAME, POINT, code, msg, map);
        } else {
            ipChange.ipc$dispatch("commitXflushAlarm.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{code, msg, map});
        }
    }

    public static void commitXflushAlarm(String bizModule, String point, String alarmcode, String alarmmsg, HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Outside a non-debug build in the PRODUCT environment, the method returns without
            // committing, reporting or logging anything.
            if (!AppConfig.isDebug && AppPackageInfo.getEnv() == AppPackageInfo.Env.PRODUCT) {
                StringBuilder sb = new StringBuilder();
                if (map != null && map.size() > 0) {
                    // Keys come in HashMap iteration order, which is unspecified, and null or
                    // empty keys are skipped. For {a=1} the string so far is "a:1,", and after the
                    // utdid line it reads "a:1,utdid:" followed by the device utdid.
                    for (String key : map.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            // a caller's raw map may hold other values than strings
                            sb.append(key).append(":").append((Object) map.get(key)).append(",");
                        }
                    }
                }
                sb.append("utdid").append(":").append(AppPackageInfo.getUtdid());
                // The flattened string goes in the third slot with code and message after it, the
                // same order as the five-argument commitFailWithModule.
                AppMonitor.Alarm.commitFail(bizModule, point, sb.toString(), alarmcode, alarmmsg);
                if (!ErrorReporter.isIgnoredError(alarmcode)) {
                    // For codes that ErrorReporter does not ignore, the raw map is passed along
                    // with the flattened string.
                    ErrorReporter.report(Globals.getApplication(), alarmcode, alarmmsg, map, sb.toString());
                }
                StringBuilder logSB = new StringBuilder();
                logSB.append(bizModule).append("_").append(point).append("--code:").append(alarmcode).append("--msg:").append(alarmmsg).append("--args:");
                // With no map entries, a comma is added so the log reads "--args:,utdid:...". With
                // entries, the trailing comma of the last pair already separates them.
                if (map == null || map.size() == 0) {
                    logSB.append(",");
                }
                logSB.append(sb.toString());
                // Logged at info level, tagged with the business module.
                TLog.logi(bizModule, logSB.toString());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("commitXflushAlarm.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{bizModule, point, alarmcode, alarmmsg, map});
    }
}
