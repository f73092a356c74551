package com.taobao.message.container.config.adapter.impl

import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.TimeStamp
import io.reactivex.Observable

/**
 * The page configs' adapters.
 */
class PageConfigAdapter {

    /**
     * Fetches a scene's page config where the chat pages' configs are kept, the config center (namespace
     * mpm_configcenter_switch, keyed by the page code); a scene it has none for is left out. Kept 12 hours.
     */
    class RemoteFetcher(private val identifier: String) : IRemoteFetcher {
        override fun fetchResource(request: ResourceRequest): Observable<List<ResourceModel>> = fetch(request)

        override fun preFetchResource(request: ResourceRequest): Observable<List<ResourceModel>> = fetch(request)

        private fun fetch(request: ResourceRequest): Observable<List<ResourceModel>> {
            return Observable.fromCallable {
                request.sceneList.mapNotNull { scene ->
                    ConfigCenterManager.getConfig("mpm_configcenter_switch", scene.aScene, null)?.let {
                        ResourceModel(scene, null, it, identifier, request.sdkVersion, TimeStamp.getCurrentTimeStamp() + EXPIRE)
                    }
                }
            }
        }

        companion object {
            private const val EXPIRE = 12 * 60 * 60 * 1000L
        }
    }

    /**
     * The chat pages' hook before storing: no open point changes their configs.
     */
    class ChatOpenPointProcessor : OpenPointProcessor {
        override fun beforeStore(models: List<ResourceModel>): List<ResourceModel>? = null
    }
}
