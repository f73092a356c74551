/*
 * Samples trace ids against a threshold read once at first use. The default is 10000 in debug
 * builds and 100 otherwise.
 */
package app.support

import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object TraceIdColorSampler {
    
    private var colorRate = try {
        ConfigurableInfoManager.getInstance().getConfig(
            "mpm_data_switch",
            "monitor_traceid_color_rate",
            if (Env.isDebug()) 10000 else 100
        ) as Int
    } catch (e: Throwable) {
        // Any failure, including a non-Int value, sets the rate to 0. Since res is at least 1,
        // nothing is then colored.
        0
    }
    
    fun isTraceIdColored(traceId: String): Boolean {
        // For example, hashCode 7 gives 5007, which is above 100, so the id is not colored under
        // the non-debug default.
        val res = 5000 + traceId.hashCode() % 5000
        val colored = res <= colorRate
        MessageLog.i("TraceIdColor", "isTraceIdColored: result = $res, colorRate = $colorRate, isColored = $colored")
        return colored
    }
}
