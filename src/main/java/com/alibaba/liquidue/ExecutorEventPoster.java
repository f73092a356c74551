/*
 * Lets an executor feed a completion event back into the shared engine, which dispatches it
 * synchronously inside postEvent.
 */
package com.alibaba.liquidue;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

/**
 *
 * Executor 提交新 Event 到引擎
 */
public class ExecutorEventPoster {
    public void postExecutorComplete(Map<String, Object> params) {
        LiquidUEEngine.getInstance().postEvent(new LueEvent("lue_executor_complete", params));
    }
}
