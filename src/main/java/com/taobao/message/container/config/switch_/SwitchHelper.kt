package com.taobao.message.container.config.switch_

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.kit.config.ConfigCenterManager

/**
 * The config center's switches over stored configs (namespace mpm_configurable_switch): degrade modes that serve
 * only the defaults, and the lowest versions still used (older ones are fetched again, or dropped when forced).
 */
object SwitchHelper {
    private const val NAMESPACE = "mpm_configurable_switch"

    fun isDegradeD(): Boolean = "1" == ConfigCenterManager.getConfig(NAMESPACE, "degradeD", "0")

    fun isDegradeA(): Boolean = "1" == ConfigCenterManager.getConfig(NAMESPACE, "degradeA", "0")

    fun isExpireVersion(model: ResourceModel): Boolean = model.version < version("expireVersion")

    fun isForceExpireVersion(model: ResourceModel): Boolean = model.version < version("forceExpireVersion")

    private fun version(key: String): Int = ConfigCenterManager.getConfig(NAMESPACE, key, "0")?.toIntOrNull() ?: 0
}
