package com.taobao.message.container.config.model

/**
 * A request for the configs of some scenes; fetchStrategy "force_local" keeps it off the remote fetcher.
 */
class ResourceRequest(val sdkVersion: Int, val sceneList: List<Scene>, val fetchStrategy: String? = null)
