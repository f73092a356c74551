/*
 * Routes a full-link log to a filter chosen by its type string. Whitelisted users and ids starting
 * with "_" always pass; unknown types never do.
 */
package app.support

class MonitorFilterRouter {
    private val filters = LinkedHashMap<String, MonitorMsgFilter>()
    
    init {
        filters["1"] = PrintFlagMsgFilter()
        filters["5"] = AcceptAllMsgFilter()
        filters[100.toString()] = AcceptAllMsgFilter()
    }
    
    fun shouldReport(param: FullLinkLog): Boolean {
        if (MonitorWhiteList.isWhiteListed(param.usrId)) return true
        if (param.tcid.startsWith("_")) return true
        return filters[param.tctp]?.matches(param) ?: false
    }
}
