// Stand-in for the message container's emitter helper: errors an emitter unless it is already disposed.
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.ObservableEmitter;

public class ThreadSafeEmitter {
    public static <T> void tryOnError(ObservableEmitter<T> emitter, Throwable throwable) {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.tryOnError(throwable);
        }
    }
}
