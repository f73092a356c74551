/*
 * Turns clicks into single or double click callbacks: dispatchClick compares each click time with
 * the one before and posts a message to DoubleClickHandler, which calls the ClickListener on the
 * handler's thread.
 */
package com.taobao.homeai.mediaplay.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class DoubleClickDetector {

    public static transient volatile IpChange $ipChange;

    public interface ClickListener {
        void onSingleClick(View v);

        void onDoubleClick(View v);
    }

    public long previousClickTime = 0;
    public long lastClickTime = 0;
    public ClickListener listener;

    private Handler handler;

    public DoubleClickDetector() {
        handler = new DoubleClickHandler(this);
    }

    public void dispatchClick(View v) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();

        // Example: clicks at 1000 and 1200 ms differ by 200, so the pending single click is
        // removed and a double is sent at once; both times reset to 0, so a third click starts a
        // fresh pair.
        if (lastClickTime - previousClickTime < 300) { // doubleclick
            lastClickTime = 0;
            previousClickTime = 0;
            handler.removeMessages(1);
            Message m = Message.obtain(handler, 2, v);
            m.sendToTarget();
        } else {

            // A gap of 300 ms or more queues a single click 350 ms later, which a click within the
            // next 300 ms cancels.
            handler.sendMessageDelayed(Message.obtain(handler, 1, v), 350);
        }
    }

    public void setListener(ClickListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/b$a;)V", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
