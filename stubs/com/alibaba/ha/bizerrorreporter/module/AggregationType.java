// Stand-in for the biz-error reporter's AggregationType: how reports of one kind are grouped.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    STACK,
    CONTENT
}
