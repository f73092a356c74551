/*
 * Holds the native worker handle, a module ID and a weak Activity reference for one loaded wasm
 * module. It registers that handle and module pair with native code as soon as it is constructed,
 * after its fields are set.
 */
package com.alibaba.wasm.android.bridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ApiBridge {

    private WeakReference<Activity> activityRef;

    private int workerHandle;
    private int moduleId;

    public ApiBridge(int workerHandle, int moduleId, WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        this.workerHandle = workerHandle;
        this.moduleId = moduleId;
        nativeInitMPBridge(workerHandle, moduleId);
    }

    private native void nativeInitMPBridge(int workerHandle, int moduleId);
    private native void nativeEmitAPICallback(int workerHandle, int moduleId, int index, int success, String message);
}
