/*
 * Sets up the config modules in ModuleManager for an identity. The fetchers and the processor are
 * registered for all identities, so each call replaces the earlier ones. The DAO and the
 * repository are keyed by identity and created only when that identity has none, so repeated calls
 * keep the existing ones.
 */
package com.taobao.message.container.config.base

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.db.orm.ResourceModelDAO

/**
 * Registers the config modules: the fetchers and processor for all identities, the store and repository of one.
 */
object ConfigurableModule {
    fun init(identifier: String, remoteFetcher: IRemoteFetcher, defaultFetcher: IDefaultFetcher, processor: OpenPointProcessor?) {
        ModuleManager.register(IRemoteFetcher::class.java, remoteFetcher)
        ModuleManager.register(IDefaultFetcher::class.java, defaultFetcher)
        // A null processor leaves any processor registered earlier in place.
        if (processor != null) {
            ModuleManager.register(OpenPointProcessor::class.java, processor)
        }
        if (ModuleManager.get(ResourceModelDAO::class.java, identifier) == null) {
            ModuleManager.register(ResourceModelDAO::class.java, identifier, ResourceModelDAO(identifier))
        }
        if (ModuleManager.get(ResourceRepository::class.java, identifier) == null) {
            ModuleManager.register(ResourceRepository::class.java, identifier, ResourceRepository(identifier))
        }
    }
}
