/*
 * Process-wide singleton that shows toasts one at a time, cancelling the visible toast whenever a
 * new one is enqueued.
 */
package app.support;

import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedList;
import java.util.Queue;

public class ToastQueue2 {

    public transient static volatile IpChange $ipChange;

    private static ToastQueue2 instance = new ToastQueue2();

    private Queue<Toast> toastQueue;

    private Toast currentToast;

    private ToastQueue2() {
        toastQueue = new LinkedList<>();
    }

    public static ToastQueue2 getInstance() {
        return instance;
    }

    public void enqueue(Toast toast) {
        toastQueue.offer(toast);
        // Showing right away means each enqueue replaces whatever toast is on screen.
        showNext();
    }

    public void showNext() {
        if (toastQueue.isEmpty()) {
            return;
        }

        if (currentToast != null) {
            // Cancelling first keeps two toasts from stacking on screen.
            currentToast.cancel();
        }

        currentToast = toastQueue.poll();
        currentToast.show();

        //只显示最新的toast，丢弃其余排队的
        toastQueue.clear();
    }
}
