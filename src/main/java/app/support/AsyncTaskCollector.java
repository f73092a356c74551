/*
 * Reports whether the shared AsyncTask thread pool has a backlog. It checks only at snapshot time,
 * by reading the pool's queue length; the lifecycle and event methods keep no state.
 */
package app.support;

import android.os.AsyncTask;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncTaskCollector implements Collector {

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {

    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor poll = (ThreadPoolExecutor) executor;
            int size = poll.getQueue().size();
            // More than one queued task counts as blocked: a queue of 0 or 1 gives "false", and 2
            // or more gives "true".
            if (size > 1) {
                Map<String, Object> errInfo = new HashMap<>();
                errInfo.put("AsyncTaskBlocked", "true");
                Reason info = new Reason(errInfo, errInfo);
                return info;
            }
        }
        // Also reached when the executor is not a ThreadPoolExecutor, so the key is always
        // reported; the detail stays null when nothing is wrong.
        Map<String, Object> info = new HashMap<>();
        info.put("AsyncTaskBlocked", "false");
        return new Reason(info, null);
    }

}
