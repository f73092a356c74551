// Stand-in for the data SDK's callback wrapper that moves each answer off the SDK's thread onto the message
// thread pool, in order.
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageWrapperThreadPoolCallback<T> implements DataCallback<T> {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    private final DataCallback<T> callback;

    public MessageWrapperThreadPoolCallback(DataCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onData(final T data) {
        POOL.execute(() -> callback.onData(data));
    }

    @Override
    public void onComplete() {
        POOL.execute(callback::onComplete);
    }

    @Override
    public void onError(final String code, final String message, final Object data) {
        POOL.execute(() -> callback.onError(code, message, data));
    }
}
