/*
 * Runs a stage's task graph layer by layer. schedule walks the graph with GraphTraversal, and each
 * visited node that the optional policy accepts joins the current layer. Each visitLayer call
 * hands the collected ids to the JobExecutor, which returns once all of them have finished.
 * Results go into one list and their summaries into a shared map, which collectTaskStates reads
 * under the same lock. The optional callback hears about each result.
 */
package com.taobao.android.job.core;

import android.os.Looper;
import android.util.Pair;

import com.taobao.android.job.core.graph.Graph;
import com.taobao.android.job.core.graph.GraphTraversal;
import com.taobao.android.job.core.graph.Node;
import com.taobao.android.job.core.graph.TaskGraph;
import com.taobao.android.job.core.graph.TraversalVisitor;
import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskCallback;
import com.taobao.android.job.core.task.TaskSupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the graph of a stage layer by layer on its executor.
 */
class DefaultStage<T, R> extends Stage<T, R> {

    private final String name;
    private final JobExecutor<T, R> executor;
    private final StagePolicy<T, R> policy;
    private final TaskSupplier<T, R> supplier;
    private final TaskCallback<T, R> callback;
    private final Graph<T, R> graph = new Graph<T, R>();
    /**
     * Per-task summaries in the order tasks first finished; this map is written and read only
     * while holding the stage's lock.
     */
    private final Map<T, ExecutionSummary> states = new LinkedHashMap<T, ExecutionSummary>();

    DefaultStage(String name, JobExecutor<T, R> executor, StagePolicy<T, R> policy,
                 TaskSupplier<T, R> supplier, TaskCallback<T, R> callback) {
        this.name = name;
        this.executor = executor;
        this.policy = policy;
        this.supplier = supplier;
        this.callback = callback;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TaskGraph<T> getGraph() {
        return graph;
    }

    @Override
    public synchronized Map<T, ExecutionSummary> collectTaskStates(StringBuilder taskTrace) {
        for (Map.Entry<T, ExecutionSummary> entry : states.entrySet()) {
            // Appends "id:duration;" for each task, for example "a:12;b:3;". It returns a copy, so
            // the caller can iterate while later layers keep writing.
            taskTrace.append(entry.getKey()).append(':')
                    .append(entry.getValue().endTime - entry.getValue().startTime).append(';');
        }
        return new LinkedHashMap<T, ExecutionSummary>(states);
    }

    @Override
    public Pair<ExecutionResultList<T, R>, ExecutionSummary> schedule(final ExecutionContext context) {
        final long start = System.currentTimeMillis();
        final ExecutionResultList<T, R> resultList = new ExecutionResultList<T, R>();
        final List<T> layer = new ArrayList<T>();
        // A one-element array, so the anonymous visitor can add to the count.
        final int[] executed = new int[1];
        GraphTraversal.create(graph).process(new TraversalVisitor<T, R>() {
            @Override
            public void visitLayer(int index) {
                executed[0] += runLayer(context, layer, resultList);
            }

            @Override
            public void visit(Node<T, R> node) {
                if (policy == null || policy.shouldRun(node.getId())) {
                    layer.add(node.getId());
                }
            }
        });
        // Runs whatever is still collected when traversal ends, such as nodes visited after the
        // last visitLayer call; an empty layer returns at once.
        executed[0] += runLayer(context, layer, resultList);
        // The total is every node in the graph, but executed counts only successful tasks, so
        // tasks skipped by the policy or that failed make the two numbers differ.
        ExecutionSummary summary = ExecutionSummary.create(graph.size(), executed[0], start, System.currentTimeMillis());
        summary.mainThread = Looper.myLooper() == Looper.getMainLooper();
        return new Pair<ExecutionResultList<T, R>, ExecutionSummary>(resultList, summary);
    }

    private int runLayer(ExecutionContext context, List<T> layer, ExecutionResultList<T, R> resultList) {
        if (layer.isEmpty()) {
            return 0;
        }
        int executed = 0;
        // The executor gets a copy, so clearing the shared layer list right after leaves the ids
        // it was given untouched.
        List<ExecutionResult<T, R>> results = executor.execute(context, new ArrayList<T>(layer), supplier);
        layer.clear();
        for (ExecutionResult<T, R> result : results) {
            resultList.add(result);
            synchronized (this) {
                states.put(result.getId(), result.getSummary());
            }
            if (result.isSuccess()) {
                executed++;
            }
            if (callback != null) {
                callback.onTaskFinished(result);
            }
        }
        return executed;
    }
}
