/*
 * Applies the AB test adapter's rewrite to a raw config string, accepting the rewrite only when
 * its fields pass type checks. rewriteForABTest returns a pair of the adapter's first value and
 * the rewritten JSON string. It returns null when there is no adapter, no rewrite, a failed check
 * or any exception, and callers then keep the original content.
 */
package app.support;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

/**
 * ABTest 配置改写与校验
 */

class ConfigUtils2 {

    //这里配置一个时间转换格式
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


    /**
     * 改写ABTest
     */
    static Pair<String, String> rewriteForABTest(String data) {
        // Null stays the result in every case that should leave the original string in place.
        Pair<String, String> result = null;
        try {
            if (PopLayerConfig.getInstance().getABTestAdapter() != null) {
                Pair<String, JSONObject> reWriteResult = PopLayerConfig.getInstance().getABTestAdapter().reWriteConfigForABTest(data);
                if (reWriteResult != null) {
                    //对 reWriteConfig 加入校验
                    if (checkConfigValues(reWriteResult.second)) {
                        // The validated object is serialized back to a string, so it can be parsed
                        // like any other config value.
                        result = new Pair<>(reWriteResult.first, JSONObject.toJSONString(reWriteResult.second));
                    }
                }
            }
        } catch (Throwable t) {
            PopLayerLog.logError("ConfigUtils.reWriteConfigForABTest.error.", t);
        }
        return result;
    }

    /**
     * 校验 config 中的数据来自于AB测
     * @return false 表示格式错误，差错
     */
    private static boolean checkConfigValues(JSONObject config) {
        if (config == null) {
            return false;
        }
        try {
            Set<String> keys = config.keySet();
            for (String key : keys) {
                Object value = config.get(key);
                boolean checkResult = false;
                // Entries with an empty key or a null value are skipped, so they never fail the
                // check.
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                // Each known key must hold a usable value, and one failing key rejects the whole
                // rewrite. For example, {"times":"3"} passes because the string is all digits,
                // while {"times":"3x"} fails.
                switch (key) {
                    case "freq":
                        //限流
                        if (value instanceof JSONObject
                                || value instanceof String) {
                            //支持string存储的格式
                            JSONObject freqObj;
                            if (value instanceof JSONObject) {
                                freqObj = (JSONObject) value;
                            } else {
                                // A string freq value is parsed as JSON; if parsing throws, the
                                // outer catch returns false.
                                freqObj = JSON.parseObject((String) value);
                            }
                            // Only the presence of freqSecs and freqMaxCount is required; their
                            // values are not inspected.
                            checkResult = freqObj.containsKey("freqSecs") && freqObj.containsKey("freqMaxCount");
                        } else {
                            return false;
                        }
                        break;
                    case "times":
                        //显示次数
                        checkResult = value instanceof Number ||
                                value instanceof String && TextUtils.isDigitsOnly((String) value);
                        break;
                    case "priority":
                        //优先级
                        checkResult = value instanceof Number ||
                                value instanceof String && TextUtils.isDigitsOnly((String) value);
                        break;
                    case "startTime":
                    case "endTime":
                        //开始时间和结束时间
                        value = String.valueOf(value);
                        String timeStr = (String) value;
                        try {
                            // SimpleDateFormat is not thread-safe, so the shared instance is
                            // locked while parsing.
                            synchronized (dateFormat) {
                                dateFormat.parse(timeStr).getTime();
                            }
                            checkResult = true;
                        } catch (ParseException e) {
                            try {
                                Long startTimeLong = Long.parseLong(timeStr);
                                checkResult = true;
                            } catch (NumberFormatException numberFormatException) {
                                //既不是日期也不是时间戳
                            }
                        }
                        break;
                    case "type":
                        if (!(value instanceof String)) {
                            return false;
                        } else {
                            // The type passes only if the view factory reports it as supported.
                            checkResult = com.alibaba.poplayer.factory.PopViewFactory.getInstance().isTypeSupported((String)value);
                        }
                        break;
                    default:
                        //其他字段不校验
                        checkResult = true;
                        break;
                }
                if (!checkResult) {
                    PopLayerLog.log("ConfigUtils.configValueCheck.checkFail.%s.%s.", key, value);
                    return false;
                }
            }
        } catch (Throwable e) {
            PopLayerLog.logError("ConfigUtils.configValueCheck.error.", e);
            return false;
        }
        return true;
    }

}
