/*
 * Carries one trace's type, user and time span, exposing userId as the TraceInfo owner.
 */
package app.support

class TraceRecord(
    val typeId: Int,
    val traceType: String?,
    val userId: String,
    val startTime: Long,
    val endTime: Long,
    override val notifyId: String?
) : TraceInfo {

    override val ownerId: String get() = userId
}
