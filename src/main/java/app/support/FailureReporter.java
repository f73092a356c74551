package app.support;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.Map;

/**
 * The extra report of a critical failure: the failure point with its arguments (as JSON when no
 * argument is given) goes to the monitor as a failure.
 */
public class FailureReporter {
    public static void report(String module, String point, String arg, String errorCode, String errorMsg,
                              Map<String, Object> args) {
        MsgMonitor.commitFail(module, point, arg != null ? arg : JSON.toJSONString(args), errorCode, errorMsg);
    }
}
