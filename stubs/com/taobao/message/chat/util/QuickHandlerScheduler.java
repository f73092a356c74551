// Stand-in for the message chat kit's handler scheduler: RxJava work posted to the handler's thread.
package com.taobao.message.chat.util;

import android.os.Handler;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class QuickHandlerScheduler extends Scheduler {
    private final Scheduler scheduler;

    public QuickHandlerScheduler(final Handler handler) {
        scheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
