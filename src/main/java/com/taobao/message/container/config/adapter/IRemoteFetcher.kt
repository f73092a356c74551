/*
 * A remote source of resource configs for a request's scenes. Both methods return an observable
 * list, one for ordinary fetches and one for prefetching.
 */
package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable

/**
 * Fetches configs: of conversations (fetchResource) or of pages (preFetchResource).
 */
interface IRemoteFetcher {
    fun fetchResource(request: ResourceRequest): Observable<List<ResourceModel>>

    fun preFetchResource(request: ResourceRequest): Observable<List<ResourceModel>>
}
