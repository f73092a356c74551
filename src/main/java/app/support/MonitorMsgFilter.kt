/*
 * A per-type rule deciding whether a full-link log entry is reported.
 */
package app.support

interface MonitorMsgFilter {
    fun matches(param: FullLinkLog): Boolean
}
