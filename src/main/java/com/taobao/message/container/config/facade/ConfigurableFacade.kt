/*
 * Exposes the configuration API for one identifier by looking up that identifier's
 * ResourceRepository in ModuleManager and passing calls on to it. init hands the fetchers and
 * processor to ConfigurableModule.init and then asks the repository to check its stored models. If
 * no repository is found, each method falls back instead of throwing: async calls return an error
 * Observable, fetchSync returns an empty list, and removals and the check in init only log an
 * error.
 */
package com.taobao.message.container.config.facade

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.adapter.impl.PageConfigAdapter
import com.taobao.message.container.config.base.ConfigurableModule
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.MessageLog
import io.reactivex.Observable
import org.greenrobot.greendao.query.WhereCondition

class ConfigurableFacade(val identifier : String) {

  companion object {
    private const val TAG = "ConfigurableFacade"

    /**
     * Builds a new facade on each call, holding nothing but the identifier.
     */
    @JvmStatic
    fun identifier(identifier: String): ConfigurableFacade = ConfigurableFacade(identifier)
  }

  fun init(
      defaultFetcher: IDefaultFetcher,
      remoteFetcher : IRemoteFetcher = PageConfigAdapter.RemoteFetcher(identifier),
      processor: OpenPointProcessor? = PageConfigAdapter.ChatOpenPointProcessor()
  ) {
    ConfigurableModule.init(identifier, remoteFetcher, defaultFetcher, processor)
    // Runs after ConfigurableModule.init, and only logs when the repository lookup returns null.
    ModuleManager.get(ResourceRepository::class.java, identifier)?.checkModels() ?: MessageLog.e(TAG, "check model fail")
  }

  fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
    return ModuleManager.get(ResourceRepository::class.java, identifier)?.fetchAsync(request)
      ?: Observable.error(RuntimeException("fetchAsync fail"))
  }

  fun fetchSync(request: ResourceRequest): List<ResourceModel> {
    return ModuleManager.get(ResourceRepository::class.java, identifier)?.fetchSync(request) ?: emptyList()
  }

  fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
    return ModuleManager.get(ResourceRepository::class.java, identifier)?.preFetch(request)
      ?: Observable.error(RuntimeException("preFetchAsync fail"))
  }

  fun removeConfig(sceneList: List<Scene>) {
    ModuleManager.get(ResourceRepository::class.java, identifier)?.removeStore(sceneList)?: MessageLog.e(TAG, "remove config fail")
  }

  /**
   * The conditions follow greenDAO's where semantics in the DAO, so a row must meet all of them to
   * be removed.
   */
  fun removeConfigByConditions(conditions : List<WhereCondition>) {
    ModuleManager.get(ResourceRepository::class.java, identifier)?.removeByConditions(conditions)?: MessageLog.e(TAG, "remove config fail")
  }
}
