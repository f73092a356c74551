/*
 * Builds an error record from a code, message and module and passes it, with the current thread
 * and app version, to c.a().a. It also matches codes against a fixed list of errors to ignore.
 */
package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.c;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.a_2;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;

import java.util.HashMap;

public class ErrorReporter {

    /**
     * These are compared exactly by isIgnoredError.
     */
    private static final String[] errorCodes = new String[]{"ihome_launch_error",
            "IHome_Login_Session_Invalid", "10500", "20051", "no_Fragment"};

    public static void report(Context context, String code, String msg, HashMap<String, String> content, String module) {

        a_2 bizErrorModule = new a_2();
        bizErrorModule.b = AggregationType.CONTENT;
        // AppConfig.TPHOME picks which of the two alarm names is set.
        bizErrorModule.a = AppConfig.TPHOME ? "TPHOME_ERROR_ALARM" : "IHOME_ERROR_ALARM";

        // Only code and message go into the JSON body; e.g. code "10500" and msg "x" give
        // {"code":"10500","message":"x"}.
        HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("code", code);
        contentMap.put("message", msg);
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(contentMap);

        bizErrorModule.d = jsonObject.toJSONString();
        bizErrorModule.c = code;
        bizErrorModule.e = AppPackageInfo.getAppVersion();
        bizErrorModule.l = Thread.currentThread();
        bizErrorModule.k = null;
        bizErrorModule.f = module;
        c.a().a(context, bizErrorModule);
    }

    /**
     * Uses an exact, case-sensitive match, so a null code or "NO_FRAGMENT" returns false.
     */
    public static boolean isIgnoredError(String errorCode) {
        for (String error : errorCodes) {
            if (error.equals(errorCode)) {
                return true;
            }
        }
        return false;
    }

}
