/*
 * Resolves executor names to instances, either from direct registrations or lazily from registered
 * class names, and maps instances back to their names.
 */
package com.alibaba.liquidue;

import com.alibaba.liquidue.model.LUEExecutor;

import java.util.HashMap;

class ExecutorRegistry {
    private HashMap<String, LUEExecutor> executors = new HashMap<>();
    private HashMap<LUEExecutor, String> executorNames = new HashMap<>();
    private HashMap<String, String> classNames = new HashMap<>();

    void putExecutor(String name, LUEExecutor executor) {
        executors.put(name, executor);
        executorNames.put(executor, name);
    }

    void putExecutorClass(String name, String clsName) {
        classNames.put(name, clsName);
    }

    /**
     * Direct registrations win over class names; a class-based executor is built with its no-arg
     * constructor and cached through putExecutor, so later lookups reuse it.
     */
    LUEExecutor getExecutor(String name) {
        if (executors.containsKey(name)) {
            return executors.get(name);
        } else if (classNames.containsKey(name)) {
            String clsName = classNames.get(name);
            LUEExecutor executor = null;
            try {
                executor = (LUEExecutor)Class.forName(clsName).newInstance();
                putExecutor(name, executor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return executor;
        } else {
            return null;
        }
    }

    String getExecutorName(LUEExecutor executor) {
        return executorNames.get(executor);
    }
}
