/*
 * Serves resource models for scenes from a local store, a remote fetch and built-in defaults, and
 * deletes cached rows when a matching clear command arrives. fetchSync answers at once from local,
 * degrade and default models, and starts a remote fetch for missing or expired scenes whose result
 * is only stored, not returned. fetchAsync and preFetch return an Observable that, when remote
 * data is needed, passes it through the optional processor's beforeStore, inserts it locally and
 * appends it to the local models. fetchSync and fetchAsync match scenes by dScene, while degrade
 * lookups and preFetch match by aScene.
 */
package com.taobao.message.container.config.data

import android.support.annotation.Keep
import org.greenrobot.greendao.query.WhereCondition
import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.node.FetchDefaultNode
import com.taobao.message.container.config.data.node.FetchLocalNode
import com.taobao.message.container.config.data.node.FetchRemoteNode
import com.taobao.message.container.config.data.node.Removable
import com.taobao.message.container.config.db.orm.ResourceModelPODao
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.datasdk.ext.command.Command
import com.taobao.message.datasdk.ext.command.CommandService
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp
import io.reactivex.Observable

/**
 * The identifier is handed to both the remote and local nodes. Each instance adds its own command
 * listener while it is being constructed.
 */
class ResourceRepository(private val identifier: String): IResourceRepository, Removable {
    /**
     * All three nodes are built on first access, so a repository that is never queried creates
     * none of them.
     */
    private val remoteNode: FetchRemoteNode by lazy {
        FetchRemoteNode(identifier)
    }

    private val localNode: FetchLocalNode by lazy {
        FetchLocalNode(identifier)
    }

    private val defaultNode: FetchDefaultNode by lazy {
        FetchDefaultNode()
    }

    /**
     * When no OpenPointProcessor module is registered, this is null and every remote pipeline
     * stores and returns the remote models unchanged.
     */
    private val processor: OpenPointProcessor? by lazy {
        ModuleManager.get(OpenPointProcessor::class.java)
    }

    init {
        registerCmd()
    }

    // Listens for commands that clear cached resources
    private fun registerCmd(){
        // If no CommandService is available, no listener is added and clear commands have no
        // effect on this repository.
        val commandService = GlobalContainer.getInstance().get(CommandService::class.java)
        commandService?.addEventListener(object : EventListener{
            override fun onEvent(event : Event<*>?) {
                // Only events of this exact type whose content is a Command are handled. All other
                // events fall through silently.
                if (event != null && event.content is Command && "1000001" == event.type) {
                    val cmd: Command = event.content as Command
                    // Only commands that have a receiverTarget and no cvsTarget are acted on.
                    if (cmd.receiverTarget != null && null == cmd.cvsTarget) {
                        val data: String? = cmd.data
                        if (!TextUtils.isEmpty(data)) {
                            // The command data is JSON mapped onto ExpireCmd. A parse that yields
                            // null, or a missing dataType, ends handling.
                            val servicePipe: ExpireCmd? = JSON.parseObject(data, ExpireCmd::class.java)
                            if (null != servicePipe && !TextUtils.isEmpty(servicePipe.dataType)) {
                                // The appKey, appVersion and clientSdkVersion filters each apply
                                // only when the command sets them. A set value that differs from
                                // this app's value drops the whole command.
                                if (!TextUtils.isEmpty(servicePipe.appKey)
                                        && !TextUtils.equals(Env.getAppKey(null), servicePipe.appKey)
                                ) {
                                    return
                                }
                                if (!TextUtils.isEmpty(servicePipe.appVersion)
                                        && !TextUtils.equals(ApplicationBuildInfo.getAppVersionName(), servicePipe.appVersion)
                                ) {
                                    return
                                }
                                // clientSdkVersion 0 matches any client. A command carrying 2 is
                                // ignored here, because SDK_VERSION is 1.
                                if (0 != servicePipe.clientSdkVersion && SDK_VERSION != servicePipe.clientSdkVersion) {
                                    return
                                }
                                // Conditions are only collected for the two known dataTypes. Any
                                // other dataType leaves the list empty, so nothing is deleted.
                                val whereConditions: MutableList<WhereCondition> = ArrayList()
                                if (CMD_CLEAR_BASE == servicePipe.dataType) {
                                    // Each known page name adds one LIKE condition on AScene. Null
                                    // entries and unrecognised names add nothing, so a pageList of
                                    // only unknown pages deletes no rows.
                                    JAVA8.forEach(servicePipe.pageList) { page: String? ->
                                        if (page == null) {
                                            return@forEach
                                        }
                                        when (page) {
                                            "chat" -> whereConditions.add(ResourceModelPODao.Properties.AScene.like("mpm_chat_%"))
                                            "launchHome" -> whereConditions.add(ResourceModelPODao.Properties.AScene.like("launchHome"))
                                            "quickchat" -> whereConditions.add(ResourceModelPODao.Properties.AScene.like("mpm_quickchat_%"))
                                        }
                                    }
                                } else if (CMD_CLEAR_ALL_CONVERSATION == servicePipe.dataType) {
                                    // For the conversation clear, the targets are rows whose
                                    // DScene is null or the empty string.
                                    val cdIsNull: WhereCondition = ResourceModelPODao.Properties.DScene.isNull()
                                    val cdIsBlank: WhereCondition = ResourceModelPODao.Properties.DScene.eq("")
                                    whereConditions.addAll(listOf(*arrayOf(cdIsNull, cdIsBlank)))
                                }
                                // How the collected conditions are combined is left to
                                // removeByConditions.
                                if (!CollectionUtil.isEmpty(whereConditions)) {
                                    removeByConditions(whereConditions)
                                }
                            }
                        }
                    }
                }            }

        });
    }

    @Keep
    public class ExpireCmd {
        var appKey: String? = null
        var appVersion: String? = null
        /**
         * Zero means the command sets no SDK version constraint.
         */
        var clientSdkVersion = 0
        var dataType: String? = null
        var pageList: List<String>? = null
    }

    companion object {
        /**
         * Compared with ExpireCmd.clientSdkVersion when a command supplies a non-zero value.
         */
        private var SDK_VERSION = 1
        var CMD_CLEAR_BASE: String = "clearBaseCache"
            private set
        var CMD_CLEAR_ALL_CONVERSATION: String = "clearAllConversationCache"
            private set
    }

    // Scenes whose cached models are expired or belong to an outdated version
    private fun timeoutScene(models: List<ResourceModel>?): List<Scene> {
        if (CollectionUtil.isEmpty(models)) {
            return ArrayList()
        }
        val expiredModels = ArrayList<ResourceModel>();
        if (models != null) {
            for (resourceModel in models){
                // A model counts as expired when its expireTime is earlier than now, or when
                // SwitchHelper flags its version. With expireTime 100 and a current time of 100,
                // the model is still valid.
                if(!(resourceModel.expireTime >= TimeStamp.getCurrentTimeStamp() && !SwitchHelper.isExpireVersion(resourceModel))){
                    expiredModels.add(resourceModel)
                }
            }
        }
        // One scene is added per expired model, so two expired models with the same scene add that
        // scene twice.
        val sceneList: MutableList<Scene> = java.util.ArrayList(expiredModels.size)
        for (model in expiredModels) {
            sceneList.add(model.scene)
        }
        return sceneList
    }

    override fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        // In degrade mode D, rows with a null or empty DScene are deleted. Defaults for every
        // requested scene are then returned without reading the store or calling remote.
        if(SwitchHelper.isDegradeD()){
            localNode.removeByConditions(listOf(*arrayOf<WhereCondition>(com.taobao.message.container.config.db.orm.ResourceModelPODao.Properties.DScene.isNull(), com.taobao.message.container.config.db.orm.ResourceModelPODao.Properties.DScene.eq(""))))
            return defaultNode.get(request.sceneList)
        }
        val models = localNode.getModels(request.sceneList)
        val missSceneList = ArrayList<Scene>()
        // A requested scene whose dScene is null is always counted as missing, because the null
        // check fails before any comparison.
        for (scene in request.sceneList){
            var contained = false
            for (model in models){
                if(scene.dScene != null && scene.dScene == model.scene.dScene){
                    contained = true
                    break
                }
            }
            if(!contained){
                missSceneList.add(scene)
            }
        }

        val expireSceneList = timeoutScene(models)
        // Expired scenes are refetched, but their stale models are still part of this call's
        // result.
        val sceneList = expireSceneList + missSceneList
        // The "force_local" strategy suppresses the remote call. Missing scenes are then covered
        // only by degrade and default models.
        if ("force_local" != request.fetchStrategy && !CollectionUtil.isEmpty(
                        sceneList
                )
        ) {
            // This shadows the caller's request with one that carries only the scenes needing
            // refresh.
            val request = ResourceRequest(request.sdkVersion, sceneList)
            // The fetched models are inserted for later calls and are not part of this return
            // value. A failure is only logged.
            remoteNode.fetch(request)
                    .map {
                        var tmp = it
                        val processor = processor
                        if (processor != null) {
                            val afterModels = processor.beforeStore(tmp)
                            if (afterModels != null) {
                                tmp = afterModels
                            }
                        }
                        tmp
                    }
                    .subscribe({
                        localNode.insertModels(it)
                    }, {
                        MessageLog.e("ResourceRepository", it.toString())
                    })
        }
        // Missing scenes are looked up again as degrade models matched by aScene. Any scene still
        // unmatched falls back to the default node.
        val degradeModels = localNode.getDegradeModels(missSceneList)
        val needDefaultSceneList = ArrayList<Scene>()
        for (scene in missSceneList){
            var contained = false
            for (model in degradeModels){
                if(scene.aScene == model.scene.aScene){
                    contained = true
                    break
                }
            }
            if(!contained){
                needDefaultSceneList.add(scene)
            }
        }

        val defaultModels = defaultNode.get(needDefaultSceneList)
        // The result is ordered as local models first, then degrade models, then default models.
        return models + degradeModels + defaultModels
    }

    override fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        // Unlike fetchSync, only models the local node treats as valid are used, and no separate
        // expiry pass follows.
        var models = localNode.getValidModels(request.sceneList)
        val sceneList = ArrayList<Scene>()
        for (scene in request.sceneList){
            var contained = false
            for (model in models){
                if(scene.dScene != null && scene.dScene == model.scene.dScene){
                    contained = true
                    break
                }
            }
            if(!contained){
                sceneList.add(scene)
            }
        }

        if ("force_local" != request.fetchStrategy && !CollectionUtil.isEmpty(
                        sceneList
                )
        ) {
            val request = ResourceRequest(request.sdkVersion, sceneList)
            // The returned stream emits the local models followed by the processed remote ones,
            // after they have been inserted. A remote error reaches the subscriber, since no error
            // handler is attached here.
            return remoteNode.fetch(request)
                    .map {
                        var tmp = it
                        val processor = processor
                        if (processor != null) {
                            val afterModels = processor.beforeStore(tmp)
                            if (afterModels != null) {
                                tmp = afterModels
                            }
                        }
                        tmp
                    }.doOnNext {
                        localNode.insertModels(it)
                    }.map {
                        models + it
                    }
        }

        // Reached when every scene has a valid local model or the strategy is "force_local".
        return Observable.just(models)
    }

    override fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        // In degrade mode A, the opposite rows from mode D are deleted: those whose DScene is set
        // and non-empty. Defaults for all requested scenes are then emitted.
        if(SwitchHelper.isDegradeA()){
            localNode.removeByConditions(listOf(*arrayOf<WhereCondition>(com.taobao.message.container.config.db.orm.ResourceModelPODao.Properties.DScene.isNotNull(), com.taobao.message.container.config.db.orm.ResourceModelPODao.Properties.DScene.notEq("" as Any))))
            return Observable.just(defaultNode.get(request.sceneList))
        }
        // preFetch works on degrade models, matched to requested scenes by aScene rather than
        // dScene.
        val models = localNode.getDegradeModels(request.sceneList)
        val missSceneList = ArrayList<Scene>()
        for (scene in request.sceneList){
            var contained = false
            for (model in models){
                if(scene.aScene == model.scene.aScene){
                    contained = true
                    break
                }
            }
            if(!contained){
                missSceneList.add(scene)
            }
        }

        val expireSceneList = timeoutScene(models)

        // Both expired and missing scenes are requested from remote, and the emitted list still
        // contains the expired local models.
        val sceneList = expireSceneList + missSceneList
        if ("force_local" != request.fetchStrategy && !CollectionUtil.isEmpty(
                        sceneList
                )
        ) {
            val request = ResourceRequest(request.sdkVersion, sceneList)
            return remoteNode.fetch(request).map {
                var tmp = it
                val processor = processor
                if (processor != null) {
                    val afterModels = processor.beforeStore(tmp)
                    if (afterModels != null) {
                        tmp = afterModels
                    }
                }
                tmp
            }.doOnNext {
                localNode.insertModels(it)
            }.map {
                models + it
            }
        }
        return Observable.just(models)
    }

    override fun removeCache(sceneList: List<Scene>) {
        localNode.removeCache(sceneList)
    }

    override fun removeStore(sceneList: List<Scene>) {
        localNode.removeStore(sceneList)
    }

    /**
     * Public so that the command listener, and outside callers, can delete rows by arbitrary
     * conditions.
     */
    fun removeByConditions(conditions: List<WhereCondition>) {
        localNode.removeByConditions(conditions)
    }

    override fun checkModels() {
        // The local check runs on the shared thread pool, so this returns before checkModels has
        // finished.
        ThreadPoolManager.getInstance().doAsyncRun(object: BaseRunnable() {
            override fun execute() {
                localNode.checkModels()
            }
        })
    }
}
