/*
 * Fills in the JSON of configs that carry only an address by reading the text at that address. The
 * batch runs on the io scheduler and emits the same list, with the models changed in place. The
 * package variant emits its package once the downloads finish.
 */
package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.kit.util.MessageLog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.URL

/**
 * Downloads the configs that have an address but no JSON yet; a model whose download fails keeps no JSON.
 */
object CDNDownloadNode {
    private const val TAG = "CDNDownloadNode"

    fun batchDownload(models: List<ResourceModel>): Observable<List<ResourceModel>> {
        return Observable.fromCallable {
            models.forEach { download(it) }
            models
        }.subscribeOn(Schedulers.io())
    }

    fun async(pkg: ResourcePackage): Observable<ResourcePackage> {
        return batchDownload(pkg.models ?: emptyList()).map { pkg }
    }

    private fun download(model: ResourceModel) {
        val address = model.resAddress
        // A model that already has JSON, or has no address, is skipped, so repeated runs do not
        // fetch it again.
        if (!model.resJson.isNullOrEmpty() || address.isNullOrEmpty()) {
            return
        }
        try {
            model.resJson = URL(address).readText()
        } catch (e: Exception) {
            MessageLog.e(TAG, "download fail|$address|$e")
        }
    }
}
