/*
 * Adapts a stage's task graph to the j callbacks: each call adds task ids and edges to that graph.
 * In a, b and d, each addDependency call makes its first id an incoming node of its second id,
 * which the graph treats as that node's dependency.
 */
package com.taobao.android.job.core;

import com.taobao.android.job.core.graph.TaskGraph;

/**
 * Adds the jobs of a stage definition to the graph of one stage.
 */
public class ActivityComponentBuilder implements j<String> {

    private final TaskGraph<String> graph;

    private ActivityComponentBuilder(TaskGraph<String> graph) {
        this.graph = graph;
    }

    public static ActivityComponentBuilder from(Stage<String, ?> stage) {
        return new ActivityComponentBuilder(stage.getGraph());
    }

    @Override
    public void a(String from, String to) {
        graph.addDependency(from, to);
    }

    @Override
    public void a(String id) {
        // Links only to the leaves that exist now; ids added later are not tied to this one.
        graph.addAsDependentOnAllLeafNodes(id);
    }

    @Override
    public void b(String id) {
        graph.addAsDependencyToAllInitialNodes(id);
    }

    @Override
    public void c(String id) {
        graph.addIndependent(id);
    }

    @Override
    public Dependents<String> d(final String id) {
        return new Dependents<String>() {
            @Override
            public void a(String first, String[] others) {
                graph.addDependency(id, first);
                for (String other : others) {
                    graph.addDependency(id, other);
                }
            }
        };
    }
}
