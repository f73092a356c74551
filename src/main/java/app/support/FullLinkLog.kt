/*
 * Holds one full-link trace log and flattens it into a JSON map; ColoredLog reads a fixed
 * is_colored key, logId and isColored. Fields added through putTileExt before toJsonMap is called
 * are merged into its output.
 */
package app.support

import com.alibaba.fastjson.JSONObject

data class FullLinkLog(
    val logId: String,
    val typeId: Int,
    val usrId: String,
    val tcid: String,
    val srvid: String?,
    val tctp: String,
    val stctp: String,
    val stepId: String,
    val parent: String,
    val code: String,
    val direction: Int,
    val sdkVersion: String,
    val deviceId: String,
    val appKey: String,
    val appVersion: String,
    val ttime: Long,
    val ext: Map<String, String>? = null,
    var tileExt: MutableMap<String, Any>? = null,
    var isColored: Boolean = false,
) : ColoredLog {

    override val colorKey: String get() = "is_colored"
    override val logKey: String get() = logId
    override val isMarked: Boolean get() = isColored

    fun toJsonMap(): Map<String, Any?> {
            val map = JSONObject()
            map["typeId"] = typeId
            map["usrId"] = usrId
            map["tcid"] = tcid
            map["srvid"] = srvid ?: ""
            // Upload time is read at each call, so two calls give different ultime values, while
            // ttime keeps the stored time.
            map["ultime"] = System.currentTimeMillis()
            map["sdkVersion"] = sdkVersion
            map["deviceId"] = deviceId
            map["appKey"] = appKey
            map["appVersion"] = appVersion
            map["tctp"] = tctp
            map["stctp"] = stctp
            map["stepId"] = stepId
            map["parent"] = parent
            map["code"] = code
            map["dt"] = direction
            map["ttime"] = ttime
            ext?.let { map["ext"] = it }
            // Merged last, so a tileExt entry such as code -> "x" overwrites the standard code
            // field; logId and isColored are never emitted.
            tileExt?.let { map.putAll(it) }
            return map
        }

    fun putTileExt(key: String, value: Any) {
        // Creates and stores the map on first use; putting an existing key overwrites its value.
        val current = tileExt ?: LinkedHashMap<String, Any>().also { tileExt = it }
        current[key] = value
    }
}
