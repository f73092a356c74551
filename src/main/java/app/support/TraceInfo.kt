/*
 * Names who owns a trace and an optional notification id.
 */
package app.support

interface TraceInfo {
    val ownerId: String
    val notifyId: String?
}
