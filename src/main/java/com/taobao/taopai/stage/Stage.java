/*
 * Wraps a native stage created on a message queue with an asset manager. The Java side forwards
 * scene, time, size, renderer and render calls to the native handle, and the native side posts
 * messages that arrive in handleMessage, where message 2 reports readiness to the listener.
 * release frees the native stage once and zeroes the handle; finalize logs a stage dropped without
 * it.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.taopai.jni.MessageQueue;

import app.support.Logger6;

public class Stage implements Handler.Callback
{
    static final public int RENDERER_SIMPLE = 1;

    private long nativeHandle;

    private StageListener listener;

    private SceneElement scene;

    public Stage(MessageQueue messageQueue, AssetManager assetManager) {
        // This object is passed to the native side, which calls back into handleMessage.
        nativeHandle = nInitialize(messageQueue.getNativePtr(), this, assetManager);
    }

    public void setRenderer(int type) {
        nSetRenderer(nativeHandle, type);
    }

    public void release() {
        if (0 == nativeHandle) {
            return;
        }

        nRelease(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    protected void finalize() {
        if (0 != nativeHandle) {
            final String message = "leaking " + this;
            Logger6.e("Stage", message);
        }
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }

    public void setScene(SceneElement root) {
        // The root is also held here, which keeps it reachable while it is set; null clears the
        // scene by passing a zero handle.
        this.scene = root;
        nSetScene(nativeHandle, null != root ? root.getNativeHandle() : 0);
    }

    public void setTime(float seconds) {
        nSetTime(nativeHandle, seconds);
    }

    public void render(int id) {
        nRender(nativeHandle, id);
    }

    public void setSize(int width, int height) {
        nSetSize(nativeHandle, width, height);
    }

    public boolean isReady() {
        return nIsReady(nativeHandle);
    }

    private void notifyReady() {
        if (null != listener) {
            listener.onReady(this);
        }
    }

    @CalledByNative
    @Override
    public boolean handleMessage(Message message) {
        try {
            // Message 1 is accepted and ignored, and other codes fall through. Exceptions are
            // logged rather than thrown back into native code, and returning true marks every
            // message as handled.
            switch (message.what) {
            case 1:
                break;

            case 2:
                notifyReady();
                break;
            }
        }
        catch (Throwable t) {
            Logger6.e("Stage", "uncaught exception", t);
        }
        return true;
    }

    private static native long nInitialize(long messageQueue, Stage stage, AssetManager am);

    private static native void nRelease(long nativeHandle);

    private static native boolean nIsReady(long nativeHandle);

    private static native void nSetScene(long nativeHandle, long element);

    private static native void nSetTime(long nativeHandle, float value);

    private static native void nSetSize(long nativeHandle, int width, int height);

    private static native void nSetRenderer(long nativeHandle, int type);

    private static native void nRender(long nativeHandle, int textureId);

    public static interface StageListener
    {
        void onReady(Stage self);
    }
}
