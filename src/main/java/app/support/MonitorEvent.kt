package app.support

/**
 * One monitor point to report: its type, module and point, the trace it belongs to and its extra
 * fields (the error code among them).
 */
data class MonitorEvent(
    val typeId: Int,
    val module: String,
    val point: String,
    val traceId: String,
    val ext: Map<String, Any?>? = null,
)
