package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the expression screens' work off the main thread, one piece after another.
 */
public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable work) {
        executor.execute(work);
    }
}
