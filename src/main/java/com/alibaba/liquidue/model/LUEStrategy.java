/*
 * Holds one strategy's routing data (event name, executor name and status) with its rule list, and
 * decides through matches whether an event's parameters satisfy every rule.
 */
package com.alibaba.liquidue.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 策略
 */
public class LUEStrategy {
    public enum STATUS {
        RUNNING,
        STOP
    }

    private String group;
    private STATUS status;
    private String statusText;
    private String name;
    private String eventName;
    private String executorName;
    private JSONObject ext;
    private List<StrategyCondition> rules;

    public STATUS getStatus() {
        return status;
    }

    public JSONObject getExt() {
        return ext;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getExecutorName() {
        return executorName;
    }

    public String getEventName() {
        return eventName;
    }

    public List<StrategyCondition> getRules() {
        return rules;
    }

    public LUEStrategy(String group, String status, String name, String eventName, String executorName, JSONObject ext, List<StrategyCondition> rules) {
        this.group = group;
        this.name = name;
        this.executorName = executorName;
        this.ext = ext;
        this.eventName = eventName;
        this.statusText = status;
        // Only the exact lowercase "running" and "stop" set the enum; any other text leaves status
        // null, which postEvent treats like running because it skips only STOP.
        if (status.equals("running")) {
            this.status = STATUS.RUNNING;
        } else if (status.equals("stop")) {
            this.status = STATUS.STOP;
        }
        this.rules = rules;
    }

    /**
     * Conditions combine with AND: each must use the "equal" operation, and its string value must
     * equal the parameter stored under its key.
     */
    public boolean matches(Map<String, Object> params) {
        boolean match = true;
        Iterator<StrategyCondition> ite = rules.iterator();
        while (ite.hasNext()) {
            StrategyCondition condition = ite.next();
            if (StrategyCondition.OPERATION_EQUAL.equals(condition.getOperation())) {
                // Once match is false it stays false. Example: a rule with key a and value "1"
                // matches params {a:"1"} but not {a:1}, since a String never equals an Integer; an
                // empty rule list returns true.
                if (match && condition.getValue().equals(params.get(condition.getKey()))) {
                    match = true;
                } else {
                    match = false;
                }
            } else {
                match = false;
            }
        }
        return match;
    }
}
