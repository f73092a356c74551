package com.taobao.android.job.core;

/**
 * What a stage definition adds to the graph of a stage.
 */
public interface j<T> {

    /**
     * {@code to} runs after {@code from}.
     */
    void a(T from, T to);

    /**
     * Runs after every task added so far that nothing depends on.
     */
    void a(T id);

    /**
     * Runs before every task added so far that depends on no other.
     */
    void b(T id);

    /**
     * Runs on its own, with no dependency.
     */
    void c(T id);

    /**
     * Starts a group of tasks that all run after {@code id}.
     */
    Dependents<T> d(T id);

    interface Dependents<T> {

        void a(T first, T[] others);
    }
}
