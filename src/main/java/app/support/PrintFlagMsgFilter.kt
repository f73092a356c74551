/*
 * Passes a log whose tileExt "infos" list holds a FullLinkMsgInfo with an "isPrint" extension key.
 */
package app.support

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo

class PrintFlagMsgFilter : MonitorMsgFilter {
    override fun matches(param: FullLinkLog): Boolean {
        val infos = param.tileExt?.get("infos")
        if (infos == null || infos !is List<*>) return false
        infos.forEach { item ->
            if (item !is FullLinkMsgInfo) {
                return false
            }
            
            if (item.extension?.containsKey("isPrint") == true) {
                return true
            }
        }
        return false
    }
}
