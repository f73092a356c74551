/*
 * Reports message-module errors and metrics to logging, alarm and event-tracking services. The
 * static type strings label log entries, and mapMsgType maps a MsgConfigs stamp to one of them.
 * commitMsgAlarmFailWithArgs formats its argument map into a key:value string and sends it to the
 * alarm monitor. It then reuses that string in a combined log line passed to logErrorWithTag. The
 * log helpers join tags with "::", append the current thread ID, write the result to TLog and can
 * also commit it as a tracking event.
 */
package com.taobao.homeai.message.util;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

public class MsgLogUtil {

    /**
     * These labels are mutable statics, so reassigning one at runtime changes every later tag and
     * mapMsgType result that reads it.
     */
    public static String typeConsume = "MsgConsume";
    public static String typeImba = "MsgImba";
    public static String typeCc = "MsgCC";//cc消息
    public static String typeBc = "MsgBC";
    public static String typeAlarm = "MsgAlarm";
    public static String typeUnreadNum = "MsgUnreadNum";
    public static String typeOfficial = "MsgOfficial";
    public static String typeComment = "MsgComment";
    public static String typeLike = "MsgLike";
    public static String typeSystemNotify = "MsgSystemNotify";
    public static String typeRecommend = "MsgRecomend";
    public static String typeGroup = "MsgGroup";
    public static String typeInteract = "MsgInteract";

    public static void commitMsgAlarmFailWithArgs(String module, String action, String errorCode, String errMsg, HashMap<String, String> args) {
        // Reporting happens only in non-debug builds running in the product environment; in any
        // other case the call does nothing.
        if (!AppConfig.isDebug && AppPackageInfo.getEnv() == AppPackageInfo.Env.PRODUCT) {
            StringBuilder argsStrBuilder = new StringBuilder();
            if (args != null && args.size() > 0) {
                for (String key : args.keySet()) {
                    // Entries with null or empty keys are skipped, and each kept entry ends with a
                    // comma. For example, {a=1} becomes "a:1," followed by "utdid:" and the device
                    // ID. HashMap gives no fixed order for the entries.
                    if (!TextUtils.isEmpty(key)) {
                        argsStrBuilder.append(key)
                                .append(":")
                                .append(args.get(key))
                                .append(",");
                    }
                }
            }
            argsStrBuilder.append("utdid:")
                    .append(AppPackageInfo.getUtdid());

            // alarm上报ft
            AppMonitor.Alarm.commitFail(module, action, argsStrBuilder.toString(),
                    errorCode, errMsg);

            //DC上报ft
            StringBuilder logContent = new StringBuilder();
            logContent.append(module).append("_").append(action)
                    .append("--code:").append(errorCode)
                    .append("--msg:").append(errMsg)
                    .append("--args:");
            // With no arguments a lone comma is added, so the line reads "--args:,utdid:…" instead
            // of running the label straight into the utdid part.
            if (args == null || args.size() == 0) {
                logContent.append(",");
            }
            logContent.append(argsStrBuilder.toString());

            // The combined line is logged under the MsgConsume::MsgAlarm prefix and is always
            // committed as a tracking event as well.
            logErrorWithTag(typeConsume, typeAlarm, logContent.toString(), true);
        }
    }

    public static void commitMsgAlarmSuccess(String module, String action) {
        AlarmUtil.commitSuccessWithModule(module, action, "");
    }

    public static void commitMsgAlarmFail(String module, String action, String errorCode, String errorMsg) {
        AlarmUtil.commitFailWithModule(module, action, "", errorCode, errorMsg);
    }

    public static void commitMsgAlarmFailWithSource(String module, String action, String errorCode, String errorMsg, String source) {
        AlarmUtil.commitFailWithModule(module, action, source, errorCode, errorMsg);
    }


    /**
     * Logs "topic::msg, threadID:N" at error level. When needStartLog is true, the same text is
     * also committed as event 19999 on the message page.
     */
    public static void logErrorWithFlag(String topic, String msg, boolean needStartLog) {
        String preTag = topic + "::";
        String body = msg + ", threadID:" + Thread.currentThread().getId();
        TLog.loge("ihome_message", preTag + body);

        if (needStartLog) {
            TBS.Ext.commitEvent("Page_iHomeAPP_Message", 19999, "ihome_message", preTag + body, null);
        }
    }

    /**
     * A null type throws NullPointerException, because equals is called on it. Any type matching
     * none of the five stamps falls back to "MsgCC::MsgBC".
     */
    public static String mapMsgType(String type) {
        if (type.equals(MsgConfigs.buildStampM)) return typeLike;
        if (type.equals(MsgConfigs.buildStampN)) return typeComment;
        if (type.equals(MsgConfigs.versionStamp)) return typeSystemNotify;
        if (type.equals(MsgConfigs.buildStampZ)) return typeInteract;
        if (type.equals(MsgConfigs.releaseStamp)) return typeOfficial;
        return typeCc + "::" + typeBc;
    }


    /**
     * Same as logErrorWithFlag, except that the prefix carries two levels, "topic::tag::".
     */
    public static void logErrorWithTag(String topic, String tag, String msg, boolean needStartLog) {
        String preTag = topic + "::" + tag + "::";
        String body = msg + ", threadID:" + Thread.currentThread().getId();
        TLog.loge("ihome_message", preTag + body);

        if (needStartLog) {
            TBS.Ext.commitEvent("Page_iHomeAPP_Message", 19999, "ihome_message", preTag + body, null);
        }
    }

    /**
     * Each tag is followed by "::" and the TLog line adds one more. So tags ["a","b"] with msg "x"
     * log "a::b::::x, threadID:N", while the tracking event receives "a::b::x, threadID:N". An
     * empty array logs "::x, threadID:N".
     */
    public static void logErrorList(String[] logList, String msg, boolean needUploadFT) {
        String preTag = "";
        for (int i = 0; i < logList.length; i++) {
            preTag += logList[i] + "::";
        }
        String body = msg + ", threadID:" + Thread.currentThread().getId();
        TLog.loge("ihome_message", preTag + "::" + body);

        if (needUploadFT) {
            TBS.Ext.commitEvent("Page_iHomeAPP_Message", 19999, preTag + body, null);
        }
    }

}
