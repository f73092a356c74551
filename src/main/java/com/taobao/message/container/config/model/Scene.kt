package com.taobao.message.container.config.model

/**
 * Where a resource config applies: aScene is the page (e.g. mpm_chat_<bizType>), dScene the one conversation it is
 * for (empty for the page's own config), ext any extra keys.
 */
class Scene(val aScene: String, val dScene: String?, val ext: Map<String, Any>? = null)
