/*
 * Dispatches posted events to executors: strategies loaded from JSON are indexed by event name,
 * and postEvent runs, in list order, the executor named by each running strategy whose rules match
 * the event. An optional listener observes each stage, and one shared instance is reached through
 * getInstance.
 */
package com.alibaba.liquidue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;

import java.util.List;
import java.util.Map;

/**
 * Liquid UE 引擎
 */
public class LiquidUEEngine {
    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that creation happen only once.
     */
    private static class EngineHolder {
        static LiquidUEEngine instance = new LiquidUEEngine();
    }

    public static LiquidUEEngine getInstance() {
        return EngineHolder.instance;
    }

    private ExecutorRegistry registry = new ExecutorRegistry();
    private StrategyStore store = new StrategyStore();
    private StrategyParser parser = new StrategyParser();
    private EngineListener listener;

    public void registerExecutor(String name, LUEExecutor executor) {
        registry.putExecutor(name, executor);
    }

    public void registerExecutorClass(String name, String clsName) {
        registry.putExecutorClass(name, clsName);
    }

    public void postEvent(LueEvent event) {
        // The listener hears every posted event, including one that has no strategies.
        if (listener != null) {
            listener.onEventPosted(event.getName());
        }
        List<LUEStrategy> strategys = store.getStrategies(event.getName());
        if (strategys == null || strategys.isEmpty()) {
            if (listener != null) {
                listener.onStrategyNotFound(event.getName());
            }
            return ;
        }
        // A stopped strategy, a failed rule match or an executor that cannot be resolved just
        // moves the loop on to the next strategy.
        for (LUEStrategy strategy : strategys) {
            if (strategy.getStatus() == LUEStrategy.STATUS.STOP) {
                continue;
            }
            if (!strategy.matches(event.getParams())) {
                continue;
            }
            LUEExecutor executor = registry.getExecutor(strategy.getExecutorName());
            if (executor == null) {
                continue;
            }
            String executorName = registry.getExecutorName(executor);
            // Each executor runs inside its own catch, so a failure is reported and the loop goes
            // on; an executor that posts a follow-up event through the poster re-enters postEvent
            // before this loop continues.
            try {
                executor.onExecute(event, strategy, new ExecutorEventPoster());
                if (listener != null) {
                    listener.onExecutorExecuted(executorName, strategy.getExt());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onExecutorException(executorName, e);
                }
            }
            
        }
    }

    public void loadStrategies(JSONArray strategiesJson) {
        store.addStrategies(parser.parseStrategies(strategiesJson));
    }

    public Map<String, List<LUEStrategy>> getStrategies() {
        return store.getAllStrategies();
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }
}
