// Stand-in for the file kit's use case runner: runs a use case on the main thread's next turn.
package com.taobao.message.filetransfer.base.domain.usecase;

import android.os.Handler;
import android.os.Looper;

public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(final UseCase<Q, P> useCase, final Q values,
                                                                                         int priority, final UseCase.UseCaseCallback<P> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                useCase.run(values, callback);
            }
        });
    }
}
