/*
 * Returns the built-in resource configs for a list of scenes; a null answer means there are none.
 */
package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene

/**
 * The built-in configs of scenes.
 */
interface IDefaultFetcher {
    fun fetchDefault(sceneList: List<Scene>): List<ResourceModel>?
}
