/*
 * One strategy rule: it compares the event parameter under key with value, using the named
 * operation.
 */
package com.alibaba.liquidue.model;

/*
 * 策略条件
 *
 */
public class StrategyCondition {

    /**
     * This is the only operation that LUEStrategy.matches accepts; any other string makes the rule
     * fail.
     */
    public static final String OPERATION_EQUAL = "equal";
    private String name;
    private String key;
    private String operation;
    private String value;

    public StrategyCondition(String name, String key, String operation, String value) {
        this.name = name;
        this.key = key;
        this.operation = operation;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getOperation() {

        return operation;
    }

    public String getValue() {
        return value;
    }
}
