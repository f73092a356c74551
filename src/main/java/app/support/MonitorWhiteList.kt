/*
 * Holds user ids, loaded once from a JSON array in configuration when the object is first used.
 * MonitorFilterRouter and UserScopedMonitor let these users bypass filtering and sampling.
 */
package app.support

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

object MonitorWhiteList {
    
    private val whiteListUids = ArrayList<String?>()
    
    init {
        try {
            val config = ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch",
                "monitor_message_white_list_uid",
                null
            ) as String?
            
            JSON.parseArray(config, String::class.java)?.let {
                whiteListUids.addAll(it)
            }
        } catch (e: Exception) {
            // A parse failure is only logged; the list then stays empty, so nobody is whitelisted.
            MessageLog.e("MonitorManager", android.util.Log.getStackTraceString(e))
        }
    }
    
    fun isWhiteListed(userId: String): Boolean = whiteListUids.contains(userId)
}
