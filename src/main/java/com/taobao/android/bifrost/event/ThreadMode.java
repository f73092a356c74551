package com.taobao.android.bifrost.event;

/**
 * The thread a subscriber is called on. See EventCenter.dispatch for how each mode is delivered.
 */
public enum ThreadMode {
    CurrentThread,
    MainThread,
    BackgroundThread,
    AsyncThread
}
