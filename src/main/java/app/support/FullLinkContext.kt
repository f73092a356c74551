/*
 * Mutable trace state that FullLinkContextPropagator keeps per thread and hands to the threads
 * that run tasks.
 */
package app.support

data class FullLinkContext(
    var typeId: Int = -1,
    var traceType: String = "",
    var subTraceType: String = "",
    var traceId: String = "",
    var lastStepId: String = "",
    var userId: String = "",
    var needPersistence: Boolean = true,
    var needLocalMonitor: Boolean = false,
)
