/*
 * Builds one resource model per scene from an address looked up in the config center under a fixed
 * group, then hands the whole batch to CDNDownloadNode for download. apply places this in an Rx
 * chain: each package's scene list is downloaded and the resulting list replaces that package's
 * models. The removal hooks do nothing here.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

@Deprecated("不走config取cdn地址的流程了，还是沿用老流程")
class FetchConfigNode(): IAsyncNode<ResourcePackage>, Removable{
    //配置中心的group
    val groupName = "mpm_cdn_center"
    //过期时长，使用时加上TimeStamp.getCurrentTimeStamp()
    val expireTime = 12 * 60 * 60L
    private val cache = LruCache<String, ResourceModel>(50)

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // flatMap makes each package wait for its own batch download. The same package object is
        // mutated and re-emitted, not copied.
        return upstream.flatMap { pkg ->
            batchDownload(pkg.request.sceneList).map {
                pkg.models = it
                pkg
            }
        }
    }

    /**
     * 批量下载
     * @param sceneList 场景列表
     */
    fun batchDownload(sceneList: List<Scene>): Observable<List<ResourceModel>> {
        // Sized to the scene count. Each scene yields exactly one model, in input order, even when
        // the config lookup finds nothing and returns the null default.
        val resourceModels: ArrayList<ResourceModel> = ArrayList<ResourceModel>(sceneList.size)
        for (scene in sceneList) {
            //address通过group和scene.aScene到配置中心取
            val address = ConfigCenterManager.getConfig(groupName, scene.aScene, null)
            // The expiry is absolute: if the current timestamp is 1000, the model expires at
            // 44200.
            resourceModels.add(ResourceModel(
                scene,
                address,
                null,
                "orange_$address",
                0,
                expireTime + TimeStamp.getCurrentTimeStamp()))
        }
        return CDNDownloadNode.batchDownload(resourceModels)
    }

    override fun removeCache(sceneList: List<Scene>) {

    }

    override fun removeStore(sceneList: List<Scene>) {

    }
}
