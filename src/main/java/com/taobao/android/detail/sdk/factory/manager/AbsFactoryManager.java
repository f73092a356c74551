package com.taobao.android.detail.sdk.factory.manager;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Base class for managers that keep factories in lists of (priority, factory) pairs sorted by
 * ascending priority. Subclasses scan those lists from the end, so the highest priority is tried
 * first.
 */
public abstract class AbsFactoryManager<T> {

    /**
     * 最小优先级
     */
    public static final int MIN_PRIORITY  = 1;
    /**
     * 默认优先级
     */
    public static final int NORM_PRIORITY = 5;
    /**
     * 最大优先级
     */
    public static final int MAX_PRIORITY  = 10;

    protected FactoryComparator comparator    = new FactoryComparator();

    /**
     * A null factory or null list is ignored. Priority is clamped to the range 1 to 10: for
     * example, 15 becomes 10, and 0 or -3 becomes 1.
     */
    protected <E> void addSorted(E factory, int priority, ArrayList<Pair<Integer, E>> factories) {
        if (factory == null || factories == null) {
            return;
        }

        if (priority > MAX_PRIORITY) {
            priority = MAX_PRIORITY;
        } else if (priority <= 0) {
            priority = MIN_PRIORITY;
        }
        // A factory already in the list (by equals) is not added again and keeps the priority it
        // was first registered with.
        for (Pair<Integer, E> pair : factories) {
            if (factory.equals(pair.second)) {
                return;
            }
        }

        factories.add(Pair.create(priority, factory));
        // Collections.sort is stable, so among equal priorities the later registration sits nearer
        // the end and is tried first by end-first scans.
        Collections.sort(factories, comparator);
    }

    private static class FactoryComparator implements Serializable,
                                                      Comparator<Pair<Integer, ?>> {

        @Override
        public int compare(Pair<Integer, ?> lhs, Pair<Integer, ?> rhs) {
            // The subtraction cannot overflow, because addSorted keeps every priority within 1 to
            // 10.
            return lhs.first - rhs.first;
        }
    }
}
