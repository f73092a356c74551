// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's executors by type; the engine
// gives the implementation through RVProxy.
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
