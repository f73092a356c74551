// Stand-in for the message container's injector: runs the target's generated binder (its class name plus $$Binder)
// against the runtime context; a target without one has nothing to inject.
package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

public class InjectHelper {
    @SuppressWarnings("unchecked")
    public static Observable<InjectResult> inject(Object target, Object injectContext) {
        try {
            TargetBinder<Object> binder = (TargetBinder<Object>) Class.forName(target.getClass().getName() + "$$Binder").newInstance();
            return binder.bind(target, injectContext);
        } catch (ReflectiveOperationException e) {
            return Observable.just(new InjectResult());
        }
    }
}
