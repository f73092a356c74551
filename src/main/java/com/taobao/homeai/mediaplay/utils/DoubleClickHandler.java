/*
 * Delivers the messages queued by DoubleClickDetector: what 1 calls onSingleClick and what 2 calls
 * onDoubleClick on the detector's listener, with the message object as the View.
 */
package com.taobao.homeai.mediaplay.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class DoubleClickHandler extends Handler {

    public static transient volatile IpChange $ipChange;

    private final DoubleClickDetector detector;

    /**
     * The implicit Handler() constructor binds to the calling thread's Looper, so the detector
     * must be built on a thread that has one, and callbacks run there.
     */
    public DoubleClickHandler(DoubleClickDetector detector) {
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        super.handleMessage(msg);
        View v = null;
        if (msg.obj != null) {
            v = (View) msg.obj;
        }
        // The listener is read when the message is handled, not when it was posted, so one set or
        // cleared in between is the one used; a null obj passes a null View.
        switch (msg.what) {
            case 1:
                if (detector.listener != null) {
                    detector.listener.onSingleClick(v);
                }
                break;
            case 2:
                if (detector.listener != null) {
                    detector.listener.onDoubleClick(v);
                }
                break;
            default:
                break;
        }
    }

    public static Object ipc$super(DoubleClickHandler o, String s, Object... os) throws InstantReloadException {
        // Only the one name whose hashCode matches the constant is handled, by calling
        // Handler.handleMessage directly and skipping this class's override; any other name throws
        // InstantReloadException.
        if (s.hashCode() != 673877017) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "com/taobao/homeai/mediaplay/utils/b$1"));
        }
        o.super$handleMessage((Message) os[0]);
        return null;
    }

    private void super$handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
