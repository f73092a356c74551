package com.taobao.taopai.mediafw;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

/**
 * What a node sees of the graph it sits in: its id and name, and the ways it reports state,
 * progress, values and errors back, or posts work to the graph's thread.
 */
public abstract class NodeContext {

    public abstract String getName();

    public abstract int getNodeId();

    public abstract String getKey();

    public abstract void reportError(Throwable error, int errorType);

    public abstract void onFloatValue(float value);

    public abstract void setState(MediaNode.State newState);

    public abstract void reportProgress(int value);

    public abstract void reportEvent(int event);

    public abstract void reportInt(int value);

    public abstract void post(Runnable command);

    public abstract void sendMessage(int msg, int arg);

    public abstract void checkThread() throws CalledFromWrongThreadException;

    public abstract boolean isLoaded();
}
