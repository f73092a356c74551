// Stand-in for the message container's generated binder of a class with @Component fields (ClassName$$Binder).
package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

public interface TargetBinder<T> {
    Observable<InjectResult> bind(T target, Object injectContext);

    void bind(T target, String name);
}
