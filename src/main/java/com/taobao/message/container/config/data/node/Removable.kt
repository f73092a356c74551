package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.model.Scene

/**
 * What keeps configs of scenes: in memory (cache) and stored (store).
 */
interface Removable {
    fun removeCache(sceneList: List<Scene>)

    fun removeStore(sceneList: List<Scene>)
}
