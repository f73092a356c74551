package com.taobao.message.container.config.data

/**
 * A fetch step that works on one package at once and answers how it went.
 */
interface INode<T> {
    fun exec(pkg: T): Int
}
