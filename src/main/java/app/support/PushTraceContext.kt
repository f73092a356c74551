/*
 * Per-trace push state: the module name, accumulated arguments, and whether the trace was already
 * reported.
 */
package app.support

class PushTraceContext(
    private val traceId: String,
    val linkModuleName: String,
    private var linkRoadName: String,
    val args: MutableMap<String, String>,
) {
    var reported = false
}
