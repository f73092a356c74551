// Stand-in for the message container's asynchronous factory: the object a name stands for, made off the main thread.
package com.taobao.message.container.dynamic;

import io.reactivex.Observable;

public interface IAsyncFactory<T> {
    Observable<T> loadTargetAsync(String name);
}
