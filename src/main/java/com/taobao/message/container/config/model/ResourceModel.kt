package com.taobao.message.container.config.model

/**
 * One resource config of a scene: where it is (resAddress) or what it is (resJson), who gave it, its version and when
 * it expires (server time, ms).
 */
class ResourceModel(
        val scene: Scene,
        val resAddress: String?,
        var resJson: String?,
        val identity: String?,
        val version: Int,
        val expireTime: Long)
