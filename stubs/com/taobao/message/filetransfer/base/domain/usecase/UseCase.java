// Stand-in for the file kit's use case: runs with request values and answers a callback.
package com.taobao.message.filetransfer.base.domain.usecase;

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {
    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(R response);

        void onProgress(R response);

        void onPaused(R response);

        void onCancel(R response);

        void onWaiting(R response);
    }

    protected abstract void executeUseCase(Q requestValues, UseCaseCallback<P> callback);

    @SuppressWarnings("unchecked")
    void run(RequestValues requestValues, UseCaseCallback<?> callback) {
        executeUseCase((Q) requestValues, (UseCaseCallback<P>) callback);
    }
}
