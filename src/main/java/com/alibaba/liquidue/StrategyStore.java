/*
 * Indexes strategies by event name; when a batch is added, a strategy that shares a name with one
 * in the same event group replaces it.
 */
package com.alibaba.liquidue;

import com.alibaba.liquidue.model.LUEStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
管理所有 Strategy, 提供接口：查询 strategies
 */
class StrategyStore {
    private Map<String, List<LUEStrategy>> strategiesByEvent = new HashMap<>();

    List<LUEStrategy> getStrategies(String eventName) {
        return strategiesByEvent.get(eventName);
    }

    void addStrategies(List<LUEStrategy> strategies) {
        if (strategies == null || strategies.isEmpty()) {
            return ;
        }
        // Example: group [A, B] plus a new A becomes [B, A'], so a replaced strategy moves to the
        // end and runs last.
        for (LUEStrategy strategy : strategies) {
            List<LUEStrategy> strategyGroup;
            if (strategiesByEvent.containsKey(strategy.getEventName())) {
                strategyGroup = strategiesByEvent.get(strategy.getEventName());
            } else {
                strategyGroup = new ArrayList<>();
                strategiesByEvent.put(strategy.getEventName(), strategyGroup);
            }
            LUEStrategy strategyToReplace = null;
            // Names are compared only within this event's group, so the same name under two events
            // is kept twice.
            for (LUEStrategy strategy1 : strategyGroup) {
                if (strategy1.getName().equals(strategy.getName())) {
                    strategyToReplace = strategy1;
                }
            }
            if (strategyToReplace != null) {
                strategyGroup.remove(strategyToReplace);
            }
            strategyGroup.add(strategy);
        }
    }

    Map<String, List<LUEStrategy>> getAllStrategies() {
        // Callers get a read-only view backed by the live map, so it shows later additions, and
        // the lists inside can still be changed.
        return Collections.unmodifiableMap(strategiesByEvent);
    }
}
