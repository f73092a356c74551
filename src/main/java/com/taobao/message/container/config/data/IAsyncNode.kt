package com.taobao.message.container.config.data

import io.reactivex.ObservableTransformer

/**
 * A fetch step that works on a stream of packages.
 */
interface IAsyncNode<T> : ObservableTransformer<T, T>
