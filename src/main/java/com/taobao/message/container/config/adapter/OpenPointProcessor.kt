package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel

/**
 * The app's hook on fetched configs before they are stored; null keeps them as they are.
 */
interface OpenPointProcessor {
    fun beforeStore(models: List<ResourceModel>): List<ResourceModel>?
}
