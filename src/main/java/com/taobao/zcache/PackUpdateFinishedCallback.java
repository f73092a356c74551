package com.taobao.zcache;

/** Hears that a pack's update finished: error is null when it succeeded. */
public interface PackUpdateFinishedCallback {

    void finish(String packName, Error error);
}
