package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

/**
 * A piece of the expression screens' work: it runs with its request values (on UseCaseHandler's thread) and tells
 * its callback how it went.
 */
public abstract class UseCase<Q, P> {

    public interface UseCaseCallback<R> {
        void onWaiting(R response);

        void onSuccess(R response);

        void onError(R response);

        void onCancel(R response);

        void onProgress(R response);

        void onPaused(R response);
    }

    protected abstract void executeUseCase(Q requestValues, UseCaseCallback<P> callback);

    void run(Q requestValues, UseCaseCallback<P> callback) {
        executeUseCase(requestValues, callback);
    }
}
