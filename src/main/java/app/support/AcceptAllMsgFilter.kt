/*
 * A filter that passes every full-link log entry without inspecting it.
 */
package app.support

class AcceptAllMsgFilter : MonitorMsgFilter {
    override fun matches(param: FullLinkLog): Boolean = true
}
