/*
 * Forwards error reports to the Liquid monitor adapter as legacy events tagged with a business
 * type.
 */
package app.support;

import android.text.TextUtils;

import com.tmall.wireless.tangram3.support.f;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误主动上报
 */

public class MonitorAdapter extends f {

    private ErrorCodes monitor;

    private String bizType;

    public MonitorAdapter(ErrorCodes monitor, String bizType) {
        this.monitor = monitor;
        this.bizType = bizType;

        // A null or empty bizType becomes "default".
        if (TextUtils.isEmpty(this.bizType)) {
            this.bizType = "default";
        }
    }

    @Override
    public void a(int code, String msg, Map<String, Object> args) {
        try {
            HashMap<String, String> params = new HashMap<>();

            // Only String-valued entries of args are forwarded; other values and the code argument
            // are dropped, and a null args sends an empty map.
            if (args != null) {
                for (Map.Entry<String, Object> entry : args.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        params.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            Liquid.getInstance().getMonitorAdapter().sendLegacyEvent(bizType, msg, params);
        } catch (Throwable e) {
            // Any failure while reporting is caught and printed, so a report never throws to its
            // caller.
            e.printStackTrace();
        }
    }

    public void release() {
        monitor = null;
    }
}
