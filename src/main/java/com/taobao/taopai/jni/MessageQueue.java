/*
 * Wraps a native message queue whose handle comes from nInitialize at construction and is held as
 * a long until release. When a Handler is given, the native queue is attached to that Handler's
 * thread by a posted task, and release is likewise sent to that thread unless the caller is
 * already on it. The handle is zeroed after release, and finalize logs an error for any instance
 * collected while still holding one.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import app.support.Logger6;

public class MessageQueue {

    private final Handler handler;
    /**
     * Native handle from nInitialize; zero means released, which release and finalize both test.
     */
    private long nativePtr;

    public MessageQueue() {
        this(null);
    }

    public MessageQueue(@Nullable Handler handler) {
        this.handler = handler;
        // Created on the calling thread, before any attach to the Handler's thread.
        nativePtr = nInitialize();
        // Without a Handler the queue is not attached to any thread by this class.
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nAttachCurrentThread(nativePtr);
                }
            });
        }
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * Returns at once when the handle is already zero, so calling release twice is harmless.
     */
    public void release() {
        if (0 == nativePtr) {
            return;
        }
        // Release goes to the Handler's thread unless the caller is already running on that
        // Handler's Looper, in which case it runs inline.
        if (null != handler && handler.getLooper() != Looper.myLooper()) {
            // The handle is copied because the field is zeroed before the posted task runs.
            final long ptr = nativePtr;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nRelease(ptr);
                }
            });
        } else {
            nRelease(nativePtr);
        }
        // Zeroed whether the release ran inline or was posted, so getNativePtr returns zero from
        // here on.
        nativePtr = 0;
    }

    @Override
    protected void finalize() {
        // A non-zero handle here means release was never called on this instance.
        if (0 != nativePtr) {
            Logger6.e("MessageQueue", "LEAK " + this);
        }
    }

    private static native long nInitialize();
    private static native void nRelease(long ptr);
    private static native boolean nAttachCurrentThread(long ptr);
    private static native void nExecuteUntil(long ptr, long time);
    private static native void nExecute(long ptr);

}
