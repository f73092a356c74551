/*
 * Action that the engine runs for a selected strategy; the poster lets it emit follow-up events.
 */
package com.alibaba.liquidue.model;

import com.alibaba.liquidue.ExecutorEventPoster;

/***
 *
 * 对 Event 进行处理的 Executor
 */
public interface LUEExecutor {
    void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster eventPoster);
}
