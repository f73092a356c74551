/*
 * Decides whether a monitor event is reported. The event's trace id must fall within a configured
 * sampling threshold, and none of its derived keys may appear in a configured block list. Both
 * settings are read once, when an instance is constructed.
 */
package app.support

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

class ColorRateMonitorFilter {
    
    private val colorRate = ConfigurableInfoManager.getInstance().getConfig(
        "mpm_data_switch",
        "dai_monitor_color_rate",
        10000
    ) as Int
    
    /**
     * Block-list keys are parsed from a JSON string array. A null parse result or any parsing
     * error leaves an empty list, so nothing is blocked.
     */
    private var filterStrategy: List<String?> = try {
        JSON.parseArray(
            ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch",
                "dai_monitor_filter_strategy",
                null
            ) as String?,
            String::class.java
        ) ?: 
                ArrayList()
    } catch (e: Exception) {
        MessageLog.e("MonitorManager", android.util.Log.getStackTraceString(e))
        ArrayList()
    }
    
    /**
     * The && short-circuits, so the block list is consulted only for events that pass sampling.
     */
    fun shouldReport(param: MonitorEvent): Boolean = isColored(param.traceId) && !matchesFilter(param)
    
    private fun isColored(traceId: String): Boolean {
        // hashCode() % 5000 lies in -4999..4999, so res lies in 1..9999. For example, hashCode
        // -12345 gives remainder -2345 and res 2655, which is colored only if colorRate is at
        // least 2655.
        val res = 5000 + traceId.hashCode() % 5000
        val colored = res <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: result = $res, colorRate = $colorRate, isColored = $colored")
        return colored
    }
    private fun matchesFilter(event: MonitorEvent): Boolean {
        var filterMonitor = false
        run breaking@{
            val strategyCount = 4
            for (index in 0 until strategyCount) {
                val strategy = when (index) {
                    // Keys are tried from most to least specific, and the first hit stops the
                    // loop. A missing ext or errorCode renders as "null", so typeId 3, module im,
                    // point send and no ext give "3-im-send-null", then "im-send-null", "im-send",
                    // "3".
                    0 -> "${event.typeId}-${event.module}-${event.point}-${event.ext?.get("errorCode")}"
                    1 -> "${event.module}-${event.point}-${event.ext?.get("errorCode")}"
                    2 -> "${event.module}-${event.point}"
                    3 -> "${event.typeId}"
                    else -> "*"
                }
                if (strategy in filterStrategy) {
                    filterMonitor = true
                    return@breaking
                }
            }
        }
        return filterMonitor
    }
}
