package com.taobao.android.job.core.graph;

/**
 * The dependencies between the tasks of a stage, by task id
 */
public interface TaskGraph<T> {

    /**
     * A task that depends on no other and no other depends on.
     */
    void addIndependent(T id);

    /**
     * {@code to} runs only after {@code from} has run.
     */
    void addDependency(T from, T to);

    /**
     * The task runs after every task that nothing depends on yet.
     */
    void addAsDependentOnAllLeafNodes(T id);

    /**
     * The task runs before every task that depends on no other yet.
     */
    void addAsDependencyToAllInitialNodes(T id);

    int size();
}
