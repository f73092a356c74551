package com.taobao.message.container.config

import com.alibaba.fastjson.JSON

/**
 * A JSON object as a map; null when the text is no JSON object.
 */
fun json2Map(json: String?): Map<String, Any>? {
    if (json.isNullOrEmpty()) {
        return null
    }
    return try {
        JSON.parseObject(json)
    } catch (e: Exception) {
        null
    }
}
