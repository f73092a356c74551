package com.taobao.taopai.mediafw.impl;

/**
 * An edge of the graph, from a source node's port to a target node's port, stored on both nodes.
 * The flags record end of stream passing along it.
 */
class Port {

    final AbstractMediaNode<?> source;

    final int sourcePort;

    final AbstractMediaNode<?> target;

    final int targetPort;

    private int flags;

    Port(AbstractMediaNode<?> source, int sourcePort, AbstractMediaNode<?> target, int targetPort) {
        this.source = source;
        this.sourcePort = sourcePort;
        this.target = target;
        this.targetPort = targetPort;
    }

    boolean isSource(AbstractMediaNode<?> node) {
        return source == node;
    }

    boolean isTarget(AbstractMediaNode<?> node) {
        return target == node;
    }

    AbstractMediaNode<?> peer(AbstractMediaNode<?> node) {
        return source == node ? target : source;
    }

    boolean hasFlag(int flag) {
        return 0 != (flags & flag);
    }

    void setFlag(int flag) {
        flags |= flag;
    }
}
