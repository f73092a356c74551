/*
 * Fills a package's models from whatever IDefaultFetcher ModuleManager supplies, either inside an
 * Rx chain or synchronously. exec reports 1 when a fetcher was found and 2 when none was. apply
 * discards that code and re-emits the package. get performs the same fetch without a package.
 */
package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene

import io.reactivex.Observable
import io.reactivex.ObservableSource

class FetchDefaultNode: IAsyncNode<ResourcePackage>, INode<ResourcePackage> {

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap { pkg ->
            Observable.just(exec(pkg))
                    .map { pkg }
        }
    }

    override fun exec(pkg: ResourcePackage): Int {
        var fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        return if (fetcher != null) {
            // Whatever the fetcher returns, including null, overwrites the package's previous
            // models.
            pkg.models = fetcher.fetchDefault(pkg.request.sceneList)
            1
        } else {
            // Without a fetcher the package's models are left untouched.
            2
        }
    }

    /**
     * 同步返回，非异步情况使用
     */
    fun get(sceneList: List<Scene>): List<ResourceModel> {
        var fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        if(fetcher != null){
            // A null result from the fetcher becomes an empty list, so callers never receive null.
            return fetcher.fetchDefault(sceneList) ?: emptyList()
        }
        return emptyList()
    }
}
