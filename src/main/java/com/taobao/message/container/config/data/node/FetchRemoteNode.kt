/*
 * Fetches resource models through the remote fetcher module, downloads their CDN content and
 * writes them to the database. The stream form, apply, takes each package from upstream and calls
 * fetchResource when the first scene has a dScene, or preFetchResource when it has only an aScene.
 * It puts the fetched list on the package, passes the package to CDNDownloadNode.async and stores
 * each emitted package's models through the DAO for this identifier. fetch makes the same choice
 * for a bare request but returns the batch-downloaded list without touching the database.
 */
package com.taobao.message.container.config.data.node

import android.text.TextUtils
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * identifier selects which ResourceModelDAO instance inDB writes to.
 */
class FetchRemoteNode constructor(private val identifier: String) : IAsyncNode<ResourcePackage> {

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap { resourcePackage->
            val remoteFeature = ModuleManager.get(IRemoteFetcher::class.java)
            // Both fetch branches share this chain. The fetched list replaces
            // resourcePackage.models on the same upstream object, so the package sent downstream
            // is that object, changed in place.
            val transformer = ObservableTransformer<List<ResourceModel>, ResourcePackage> { t->
                t.map { list->
                    resourcePackage.models = list
                    return@map resourcePackage
                }.flatMap { resourcePackage1 ->
                    CDNDownloadNode.async(resourcePackage1)
                }.doOnNext {
                    inDB(it)
                }
            }
            if (remoteFeature != null) {
                // dScene takes priority, so when the first scene has both values only
                // fetchResource runs. Scenes after index 0 are never checked.
                if (!resourcePackage.request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(resourcePackage.request.sceneList[0].dScene)) {
                    return@flatMap remoteFeature.fetchResource(resourcePackage.request).compose(transformer)
                } else if (!resourcePackage.request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(resourcePackage.request.sceneList[0].aScene)) {
                    return@flatMap remoteFeature.preFetchResource(resourcePackage.request).compose(transformer)
                }
                // This is reached when sceneList is null or empty, or when its first scene has
                // neither dScene nor aScene. The error flows downstream through flatMap.
                return@flatMap Observable.error<ResourcePackage>(RuntimeException("remote node error!"))
            }
            return@flatMap Observable.error<ResourcePackage>(RuntimeException("remoteFeature is null!"))
        }
    }

    fun fetch(request: ResourceRequest):Observable<List<ResourceModel>>{
        val remoteFeature = ModuleManager.get(IRemoteFetcher::class.java)
        if(remoteFeature!=null){
            var o :Observable<List<ResourceModel>>
            if (!request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(request.sceneList[0].dScene)) {
                o = remoteFeature.fetchResource(request)
            } else if (!request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(request.sceneList[0].aScene)) {
                o = remoteFeature.preFetchResource(request)
            } else {
                o = Observable.error<List<ResourceModel>>(Exception("remote node error!"))
            }
            // Unlike apply, the downloaded list is returned as it is and no models are written to
            // the database.
            return o.flatMap {
                CDNDownloadNode.batchDownload(it)
            }
        }else{
            return Observable.error<List<ResourceModel>>(Exception("remote fetcher is null!"))
        }
    }

    /**
     * 入库
     */
    private fun inDB(resourcePackage: ResourcePackage){
        // Null models leave the database untouched, and a DAO missing for identifier is skipped
        // without an error.
        resourcePackage.models?.let {
            val dao: ResourceModelDAO? = ModuleManager.get(ResourceModelDAO::class.java, identifier)
            dao?.addModels(it)
        }
    }
}
