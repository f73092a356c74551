/*
 * Gives the current monitor key, prefixed with an underscore when isSampled accepts it.
 */
package app.support

import com.taobao.taobao.message.monitor.MonitorKeyProvider

class UserTagProvider(userId: String) : UserScopedMonitor(userId) {

    val monitorKey: String get() {
        val key = MonitorKeyProvider.currentKey()
        return if (isSampled(key)) "_$key" else key
    }
}
