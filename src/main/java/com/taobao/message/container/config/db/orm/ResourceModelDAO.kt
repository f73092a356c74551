/*
 * Stores and reads ResourceModel records through a greenDAO DAO taken from the database session
 * for this identifier, converting between ResourceModel and the ResourceModelPO row type. Reads
 * turn each requested Scene into a where condition and OR them together. Removal is done by
 * querying the matching rows first and then deleting them in one transaction. Scene ext maps are
 * kept as JSON text and parsed back on read.
 */
package com.taobao.message.container.config.db.orm

import com.alibaba.fastjson.JSON
import com.taobao.message.container.config.db.DatabaseManager
import com.taobao.message.container.config.json2Map
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TimeStamp
import org.greenrobot.greendao.query.WhereCondition

/**
 * @Description : 提供ResourceModel查询能力
 */
class ResourceModelDAO(private val identifier: String) {

  /**
   * Resolved on first use and then cached, so if no session exists at that moment the DAO stays
   * null for this instance and later writes and deletes do nothing.
   */
  private val mDAO by lazy {
    val dao : ResourceModelPODao? = DatabaseManager.getInstance(identifier).getSession()?.resourceModelPODao
    dao
  }

  fun addModels(models : List<ResourceModel>) {
    // Runs in a single transaction, and a row with the same key as an existing one replaces it.
    mDAO?.insertOrReplaceInTx(convertModel2POs(models))
  }

  /**
   * 获取配置
   */
  fun getModels(sceneList : List<Scene>, checkD : Boolean = false, checkExpire : Boolean = false) : List<ResourceModel> {
    if (CollectionUtil.isEmpty(sceneList)) {
      return ArrayList()
    }
    // Unlike the other methods, this throws if the DAO is null.
    val qb = mDAO?.queryBuilder()!!
    var con : WhereCondition? = null
    val list = ArrayList<WhereCondition>()
    // 每个scene一个条件，各条件以OR组合
    sceneList.forEach {
      // With checkD a row must match both DScene and AScene, otherwise only AScene. For example,
      // scenes (d1,a1) and (d2,a2) give (DScene=d1 AND AScene=a1) OR (DScene=d2 AND AScene=a2).
      val itemCon = if (checkD) {
        qb.and(ResourceModelPODao.Properties.DScene.eq(it.dScene), ResourceModelPODao.Properties.AScene.eq(it.aScene))
      } else ResourceModelPODao.Properties.AScene.eq(it.aScene)
      // Keeps only rows whose expire time is strictly after the current time.
      val checkedCon = if (checkExpire) qb.and(itemCon, ResourceModelPODao.Properties.ExpireTime.gt(TimeStamp.getCurrentTimeStamp())) else itemCon
      // The first scene's condition becomes the lead argument of whereOr, and the rest are
      // collected in list.
      if (con == null) {
        con = checkedCon
      } else list.add(checkedCon)
    }
    // A single scene leaves list empty, and its condition is then used alone through where.
    val query = if (list.size > 0) {
      qb.whereOr(con, list[0], *(list + list[0]).toTypedArray())
    } else qb.where(con)
    return convertPO2Models(query.list() ?: mutableListOf())
  }

  /**
   * 根据scene删除配置
   */
  fun removeModelsByScene(sceneList : List<Scene>) {
    val list = ArrayList<WhereCondition>()
    sceneList.forEach {
      // Each scene adds two LIKE tests, and any row whose DScene or AScene matches any of them is
      // deleted. A '%' or '_' in a scene value acts as a wildcard.
      list.add(ResourceModelPODao.Properties.DScene.like(it.dScene))
      list.add(ResourceModelPODao.Properties.AScene.like(it.aScene))
    }
    if (list.size > 0) {
      val deleteModels = mDAO?.queryBuilder()?.whereOr(
        list[0],
        list[1],
        *(
          list + list[0] + list[1]
          ).toTypedArray()
      )?.list()
      if (deleteModels != null && deleteModels.isNotEmpty()) mDAO?.deleteInTx(deleteModels)
    }
  }

  /**
   * 根据条件删除配置
   */
  fun removeModelsByConditions(conditions : List<WhereCondition>) {
    if (conditions.isNotEmpty()) {
      // greenDAO's where joins these with AND, so a row must meet every condition to be deleted.
      val cacheSetList = mDAO?.queryBuilder()?.where(
        conditions[0],
        *(
          conditions + conditions[0]
          ).toTypedArray()
      )?.list()
      if (cacheSetList != null && cacheSetList.isNotEmpty()) mDAO?.deleteInTx(cacheSetList)
    }
  }

  /**
   * 删除过期的缓存
   */
  fun checkExpireModels() {
    //查询过期时间
    val expireCon = ResourceModelPODao.Properties.ExpireTime.lt(TimeStamp.getCurrentTimeStamp())
    val modelPOList = mDAO?.queryBuilder()?.where(expireCon)?.list()
    if (modelPOList != null && modelPOList.isNotEmpty()) mDAO?.deleteInTx(modelPOList)
  }

  private fun convertModel2POs(models: List<ResourceModel>) : List<ResourceModelPO> {
    return models.map {
      convertModel2PO(it)
    }
  }

  private fun convertModel2PO(model: ResourceModel) : ResourceModelPO {
    return ResourceModelPO().apply {
      // A null dScene is stored as an empty string.
      dScene = model.scene.dScene?:""
      aScene = model.scene.aScene
      resAddress = model.resAddress
      resJson = model.resJson
      identity = model.identity
      version = model.version
      expireTime = model.expireTime
      // An empty or null ext is stored as null, and convertPO2Model turns it back into a null map,
      // so an empty map does not survive a round trip.
      ext = if (CollectionUtil.isEmpty(model.scene.ext)) null else JSON.toJSONString(model.scene.ext)
    }
  }

  private fun convertPO2Models(pos: List<ResourceModelPO>) : List<ResourceModel> {
    return pos.map {
      convertPO2Model(it)
    }
  }

  private fun convertPO2Model(po: ResourceModelPO) : ResourceModel {
    return ResourceModel(
      Scene(po.aScene, po.dScene,  if (po.ext == null) null else json2Map(po.ext)),
      po.resAddress,
      po.resJson,
      po.identity,
      po.version,
      po.expireTime
    )
  }
}
