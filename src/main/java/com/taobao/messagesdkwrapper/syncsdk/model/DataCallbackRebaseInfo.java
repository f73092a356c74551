/*
 * Java side of a native data callback: onData, onError and onSuccess each forward their arguments
 * to the native object named by mNativeObject. While that handle is 0 every callback is dropped
 * without error, and finalize destroys a non-zero handle once and resets it.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class DataCallbackRebaseInfo {
    /**
     * Handle to the native callback target; it is set only through the private setNativeObject.
     */
    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {
        mNativeObject = nativeObject;
    }

    /**
     * 数据通知
     *
     * @param syncData 同步数据
     */
    public void onData(Map<SyncTypeID, SyncTypeIDInfo> syncData) {
        // Calls made before a handle is set, or after finalize has cleared it, do nothing.
        if (mNativeObject != 0) {
            onData(mNativeObject, syncData);
        }
    }

    /**
     * 出错回调
     *
     * @param resultCode 回调信息
     */
    public void onError(ResultCode resultCode) {
        if (mNativeObject != 0) {
            onError(mNativeObject, resultCode);
        }
    }

    /**
     * 成功回调
     */
    public void onSuccess() {
        if (mNativeObject != 0) {
            onSuccess(mNativeObject);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Resetting to 0 after destroy keeps later callbacks and a repeat finalize from using the
        // released handle.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void onData(long nativeObject, Map<SyncTypeID, SyncTypeIDInfo> syncData);

    private native void onError(long nativeObject, ResultCode resultCode);

    private native void onSuccess(long nativeObject);

    private native void destroy(long nativeObject);
}
