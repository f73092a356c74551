/*
 * Decides whether an error monitor event is reported. It must pass trace-id sampling, which test
 * builds may skip, and its module-point-errorCode key must not be in a configured block list. All
 * three settings are read once per instance.
 */
package app.support

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils

class ErrorMonitorFilter {
    
    private val colorRate = ConfigurableInfoManager.getInstance().getConfig(
        "mpm_data_switch",
        "monitor_error_color_rate_v2",
        500
    ) as Int
    
    /**
     * True when the switch reads "0", which is also its default, so by default test builds bypass
     * sampling.
     */
    private val testVersionEnabled = TextUtils.equals(
        "0",
        ConfigurableInfoManager.getInstance().getConfig(
            "mpm_data_switch",
            "monitor_error_test_version_switch",
            "0"
        ) as String?
    )
    
    private var filterStrategy: List<String?> = try {
        JSON.parseArray(
            ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch",
                "monitor_error_filter_strategyV2",
                ""
            ) as String?,
            String::class.java
        ) ?: ArrayList()
    } catch (e: Exception) {
        MessageLog.e("MonitorManager", android.util.Log.getStackTraceString(e))
        ArrayList()
    }
    
    fun shouldReport(param: MonitorEvent): Boolean = passesColorRate(param) && !matchesErrorFilter(param)
    
    private fun passesColorRate(event: MonitorEvent): Boolean {
        val testVersion = Env.isTestVersion()
        if (testVersionEnabled && testVersion) return true
        
        // res lies in 1..9999. With the default rate of 500, only hash remainders from -4999 to
        // -4500 pass, so only negative hash codes can be colored.
        val res = 5000 + event.traceId.hashCode() % 5000
        val colored = res <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: result = $res, colorRate = $colorRate, isColored = $colored")
        return colored
    }
    
    private fun matchesErrorFilter(event: MonitorEvent): Boolean {
        // When ext is present the key includes errorCode, rendered as "null" if absent. Only a
        // null ext yields the shorter "module-point" key, and only this single key is checked.
        val errorCode = event.ext?.let { "${event.module}-${event.point}-${it["errorCode"]}" }
                        ?: "${event.module}-${event.point}"
        return errorCode in filterStrategy
    }
}
