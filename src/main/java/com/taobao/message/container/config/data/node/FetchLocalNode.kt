/*
 * Reads and writes resource models for one identifier through a DAO obtained from ModuleManager,
 * in front of which sits a 50-entry LRU cache keyed by scene name. The package paths, exec and
 * apply, query the DAO directly and bypass the cache. getModelsImpl checks the cache first,
 * queries the DAO only for misses, fills the cache from the results, and purges force-expired
 * models. When the DAO is null, every store call is skipped.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

import org.greenrobot.greendao.query.WhereCondition as QueryCondition

class FetchLocalNode(private val identifier: String) : IAsyncNode<ResourcePackage>, INode<ResourcePackage>, Removable{

    /**
     * Keys are aScene or dScene strings: insertModels and removeCache prefer a non-empty dScene,
     * while getModelsImpl chooses by its isAScene flag.
     */
    private val cache = LruCache<String, ResourceModel>(50)
    /**
     * Resolved once at construction; it may be null, hence the ?. on every use.
     */
    private val dao = ModuleManager.get(ResourceModelDAO::class.java, identifier)

    override fun exec(pkg: ResourcePackage): Int {
        // Returns 0 whenever the DAO yields a list, even an empty one, and 1 when there is no DAO
        // or it returns null. A list found becomes pkg's models.
        if (dao?.getModels(pkg.request.sceneList, true)?.also { pkg.models = it } != null) {
            return 0
        } else {
            return 1
        }
    }

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap { pkg ->
            Observable.defer({
                // defer postpones the DAO query until subscription. Without a DAO the models
                // become null.
                pkg.models = dao?.getModels(pkg.request.sceneList, true)
                Observable.just(pkg)
            })
        }
    }

    fun getModels(sceneList: List<Scene>): List<ResourceModel> {
        // false selects dScene keys; getDegradeModels passes true to select aScene keys.
        return getModelsImpl(sceneList, false)
    }

    /**
     * 获取过期时间内的模板列表（所有模板列表减去强制过期的模板列表）
     */
    fun getValidModels(sceneList: List<Scene>): List<ResourceModel>{
        return getModelsImpl(sceneList, false, true)
    }

    fun getDegradeModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, true)
    }

    /**
     * @param isAScene true 使用getAScene查询，false 使用getDScene 查询
     * @param checkExpire 传给dao查询，是否检测过期
     */
    private fun getModelsImpl(sceneList: List<Scene>, isAScene: Boolean, checkExpire: Boolean = false): List<ResourceModel> {
        // Empty input returns a fresh list without touching the cache or the DAO.
        if (CollectionUtil.isEmpty(sceneList)) return ArrayList()

        var models: ArrayList<ResourceModel> = ArrayList()
        var stillNeedQuerySceneList = ArrayList<Scene>()
        //先强制从缓存中获取
        for (scene in sceneList) {
            val cachedModel = cache[if (isAScene) scene.aScene else scene.dScene]
            // With checkExpire, a cached model whose expireTime is at or below now counts as a
            // miss: with expireTime 500 and now 500, the scene is re-queried.
            if (cachedModel != null && (!checkExpire || cachedModel.expireTime > TimeStamp.getCurrentTimeStamp())) {
                //需要检测过期时，仅使用未过期的缓存
                models.add(cachedModel)
            } else {
                stillNeedQuerySceneList.add(scene)
            }
        }

        if (isAScene) {
            // The aScene branch leaves the DAO's second argument at its default, while the dScene
            // branch passes true. Results are cached under the matching key and appended after the
            // cache hits.
            dao?.getModels(stillNeedQuerySceneList, checkExpire = checkExpire)?.let {
                for (item in it) {
                    cache.put(item.scene.aScene, item)
                }
                models.addAll(it)
            }
        } else {
            dao?.getModels(stillNeedQuerySceneList, true, checkExpire)?.let {
                for (item in it) {
                    cache.put(item.scene.dScene, item)
                }
                models.addAll(it)
            }
        }

        val filterList = ArrayList<ResourceModel>()
        val needDeleteModels = ArrayList<ResourceModel>()
        var hasForceExpiredResource = false
        models.forEach { resourceModel ->
            if (SwitchHelper.isForceExpireVersion(resourceModel)) {
                hasForceExpiredResource = true
                //强制过期列表
                needDeleteModels.add(resourceModel)
            } else {
                filterList.add(resourceModel)
            }
        }

        if (hasForceExpiredResource) {
            //清空cache
            cache.evictAll()
            // Deletes the stored rows for the scenes of the flagged models only; they are also
            // left out of the returned list.
            dao?.removeModelsByScene(needDeleteModels.map { it.scene })

        }

        return filterList
    }

    fun insertModels(list: List<ResourceModel>) {
        list.forEach {
            // Uses the same key choice as removeCache, so either method addresses the same entry.
            cache.put(if (TextUtils.isEmpty(it.scene.dScene)) it.scene.aScene else it.scene.dScene, it)
        }
        dao?.addModels(list)
    }

    /**
     * check expire
     */
    fun checkModels() {
        dao?.checkExpireModels()
    }

    fun removeByConditions(conditions: List<QueryCondition>) {
        if (!conditions.isEmpty()) {
            // The conditions are never applied to the cache, so the whole cache is emptied to
            // avoid returning removed rows.
            cache.evictAll()
            dao?.removeModelsByConditions(conditions)
        }
    }

    override fun removeCache(sceneList: List<Scene>) {
        for (item in sceneList) {
            //从cache中删除
            val key = if (!item.dScene.isNullOrEmpty()) {
                item.dScene
            } else {
                item.aScene
            }
            cache.remove(key)
        }
    }

    override fun removeStore(sceneList: List<Scene>) {
        //cache中删除
        removeCache(sceneList)
        //db中删除
        dao?.removeModelsByScene(sceneList)
    }
}
