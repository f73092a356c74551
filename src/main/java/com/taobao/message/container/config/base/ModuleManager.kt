package com.taobao.message.container.config.base

import java.util.concurrent.ConcurrentHashMap

/**
 * The config modules: one of a type for all identities, or one of a type for each identity.
 */
object ModuleManager {
    private val modules = ConcurrentHashMap<String, Any>()

    fun <T : Any> register(type: Class<T>, module: T) {
        modules[type.name] = module
    }

    fun <T : Any> register(type: Class<T>, identifier: String, module: T) {
        modules[type.name + "#" + identifier] = module
    }

    fun <T : Any> get(type: Class<T>): T? = modules[type.name]?.let { type.cast(it) }

    fun <T : Any> get(type: Class<T>, identifier: String): T? = modules[type.name + "#" + identifier]?.let { type.cast(it) }
}
