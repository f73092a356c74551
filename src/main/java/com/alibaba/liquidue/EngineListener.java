/*
 * Monitoring callbacks that the engine calls when an event is posted, when no strategy is found,
 * and after each executor run or failure.
 */
package com.alibaba.liquidue;

import com.alibaba.fastjson.JSONObject;

public interface EngineListener {
    void onStrategyNotFound(String eventName);
    void onExecutorExecuted(String executorName, JSONObject ext);
    void onExecutorException(String executorName, Throwable throwable);
    void onEventPosted(String eventName);
}
