package com.taobao.android.job.core.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of {@link ExecutionResult}
 * 
 */
public final class ExecutionResultList<T, R>
{
    /**
     * Plain list: insertion order kept and duplicates with the same id are not merged.
     */
    private List<ExecutionResult<T, R >> results = new ArrayList<ExecutionResult<T, R>>();

    /**
     * Add a single {@code ExecutionResult}
     */
    public void add(ExecutionResult<T, R> result) {
        results.add(result);
    }

    /**
     * Add a collection of {@code ExecutionResult}
     */
    public void addAll(Collection<ExecutionResult<T, R>> results) {
        // Elements are appended in the collection's iteration order.
        this.results.addAll(results);
    }

    @Override
    public String toString() {
        // Prints every result with its id, status and message.
        return results.toString();
    }
}
