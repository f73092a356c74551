package app.support;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreportadapter.CrashReportData;

/**
 * The content of a forwarded crash report: its type, code, message and extra as one JSON text.
 */
public class ReportContentBuilder {

    public static String build(CrashReportData data) {
        JSONObject content = new JSONObject();
        content.put("businessType", data.businessType != null ? data.businessType.toString() : data.bizType);
        content.put("errorCode", data.errorCode);
        content.put("errorType", data.errorType);
        content.put("message", data.message);
        if (data.extra != null) {
            content.put("extra", data.extra);
        }
        return content.toJSONString();
    }
}
