package com.taobao.taopai.tracking;

/**
 * A tracker the engine reports to (BaseTracker is one).
 */
public interface Tracker {
}
