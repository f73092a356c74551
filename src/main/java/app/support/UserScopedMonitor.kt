/*
 * A shared base for per-user monitors that decides, by whitelist or trace-id color, whether to
 * attach a fresh trace id to argument maps.
 */
package app.support

import com.taobao.taobao.message.monitor.TraceIdGenerator

abstract class UserScopedMonitor(private val userId: String) {
    
    protected fun isSampled(traceId: String): Boolean {
        return MonitorWhiteList.isWhiteListed(userId) || 
               TraceIdColorSampler.isTraceIdColored(traceId)
    }
    
    protected fun withTraceId(map: Map<String, Any>?): Map<String, Any> {
        val traceId = TraceIdGenerator.generateTraceId()
        // Unsampled input comes back as the same map. Sampled input is copied, so the caller's map
        // is never changed, and the copy gets trace_id set to "_" plus the id.
        if (!isSampled(traceId)) return map ?: LinkedHashMap()
        
        val result = LinkedHashMap<String, Any>()
        map?.let { result.putAll(it) }
        result["trace_id"] = "_$traceId"
        return result
    }
}
