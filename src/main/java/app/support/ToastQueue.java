/*
 * Shows toasts one at a time. enqueue adds a toast to a FIFO queue and tries to show it. showToast
 * attaches the toast's view, starts its show animation and posts a delayed hide message for its
 * duration. hideToast plays the hide animation, detaches the container, clears currentToast and
 * then posts a show-next message. currentToast blocks a second toast from starting while one is
 * up, and every path that clears it also posts DELAY_SHOW_NEXT, so the queue keeps draining. The
 * handler is bound to the main looper, so posted messages are handled on the main thread.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.HomeToast;

import java.util.LinkedList;
import java.util.Queue;

public class ToastQueue extends Handler {

    public volatile static transient IpChange $ipChange;

    /**
     * These static accessors let the anonymous listener in hideToast read and write currentToast
     * through the queue; they act as a plain getter and setter.
     */
    public static HomeToast getCurrentToast(ToastQueue queue) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (HomeToast) $ipChange
                    .ipc$dispatch("a.(Ltb/dbv;)Lcom/taobao/homeai/view/c;", new Object[]{queue});
        }
        return queue.currentToast;
    }

    public static HomeToast setCurrentToast(ToastQueue queue, HomeToast toast) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (HomeToast) $ipChange
                    .ipc$dispatch("a.(Ltb/dbv;Lcom/taobao/homeai/view/c;)Lcom/taobao/homeai/view/c;",
                            new Object[]{queue, toast});
        }
        queue.currentToast = toast;
        return toast;
    }

    /**
     * These are message codes, not delays: DELAY_SHOW_NEXT makes handleMessage try the next toast,
     * and DELAY_HIDE_CURRENT makes it hide the current one. The actual delay comes from the
     * toast's duration.
     */
    private static final int DELAY_SHOW_NEXT = 1929;
    private static final int DELAY_HIDE_CURRENT = 1110;
    /**
     * Non-null from the moment a toast is polled until its hide animation ends or showToast drops
     * it.
     */
    private HomeToast currentToast = null;
    /**
     * FIFO order: offer adds at the tail and poll takes from the head. LinkedList accepts null
     * entries, which showNextToast skips.
     */
    private final Queue<HomeToast> pendingToasts = new LinkedList<>();
    private static ToastQueue instance;

    private ToastQueue(Looper looper) {
        super(looper);
    }

    /**
     * Synchronized lazy singleton on the main looper, so every message it handles runs on the main
     * thread.
     */
    public static synchronized ToastQueue getInstance() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (ToastQueue) $ipChange
                    .ipc$dispatch("a.()Ltb/dbv;", new Object[0]);
        }
        if (null != instance) return instance;
        Looper looper = Looper.getMainLooper();
        instance = new ToastQueue(looper);
        return instance;
    }

    public void enqueue(HomeToast toast) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/view/c;)V",
                    new Object[]{this, toast});
            return;
        }
        Log.e("IHomeToast", "add:" + pendingToasts.size());
        pendingToasts.offer(toast);
        // The toast shows at once only when no toast is current. Otherwise it waits for the
        // DELAY_SHOW_NEXT that is posted when the current toast goes away.
        showNextToast();
    }

    public void showNextToast() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("b.()V",
                    new Object[]{this});
            return;
        }
        // An empty queue ends the chain; nothing more is posted until the next enqueue.
        if (pendingToasts.isEmpty()) {
            Log.e("HomeToast", "showNextToast: end");
            return;
        }
        // A toast is still up; its hide path posts DELAY_SHOW_NEXT when it finishes.
        if (currentToast != null) {
            Log.e("HomeToast", "mCurrentToast.isShowing() return");
            return;
        }
        currentToast = pendingToasts.poll();
        // A null entry was polled, so the method recurses to try the next one. For example, queue
        // [null, A] drops the null and shows A. The recursion stops once the queue is empty.
        if (currentToast == null) {
            Log.e("HomeToast", "showNextToast mCurrentWeakToast == null return");
            showNextToast();
            return;
        }
        if (null != currentToast) showToast();
        else showNextToast();
    }

    @Override
    public void handleMessage(Message msg) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V",
                    new Object[]{this, msg});
            return;
        }
        // Any other message code is ignored.
        switch (msg.what) {
            case DELAY_HIDE_CURRENT:
                hideToast();
                break;
            case DELAY_SHOW_NEXT:
                showNextToast();
                break;
            default:
                break;
        }
    }

    public void hideToast() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("c.()V",
                    new Object[]{this});
            return;
        }
        Log.e("IHomeToast", "hideToast");
        // With no current toast there is nothing to animate, so the method only asks for the next
        // one.
        if (currentToast == null) {
            Log.e("IHomeToast", "hideToast return");
            sendEmptyMessage(DELAY_SHOW_NEXT);
            return;
        }
        AnimatorSet hideAnimation = currentToast.getHideAnimator();
        hideAnimation.addListener(new Animator.AnimatorListener() {
            public volatile static transient IpChange $ipChange;

            // Only onAnimationEnd advances the queue; the start, cancel and repeat callbacks do
            // nothing beyond the dispatch check.
            @Override
            public void onAnimationStart(Animator animator) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V",
                            new Object[]{this, animator});
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V",
                            new Object[]{this, animator});
                    return;
                }
                // This reads currentToast when the animation ends, not when hideToast started, so
                // the field must still hold the toast at that point. The container is detached
                // first; then the field is cleared and the next toast is requested, because
                // showNextToast returns early while currentToast is set.
                getCurrentToast(ToastQueue.this).getContentView().removeView(getCurrentToast(ToastQueue.this).getContainer());
                if (getCurrentToast(ToastQueue.this).getCallback() != null) {
                    getCurrentToast(ToastQueue.this);
                    getCurrentToast(ToastQueue.this);
                }
                setCurrentToast(ToastQueue.this, null);
                sendEmptyMessage(DELAY_SHOW_NEXT);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V",
                            new Object[]{this, animator});
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V",
                            new Object[]{this, animator});
                    return;
                }
            }
        });
        hideAnimation.start();
    }

    private void showToast() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ToastQueue.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("d.()V",
                    new Object[]{this});
            return;
        }
        Log.e("IHomeToast", "showToast");
        // Nothing is shown when the toast is missing, already showing, or has no container: it is
        // dropped and the next one is posted, so the queue does not stall.
        if (currentToast == null || currentToast.isShowing() || currentToast.getContainer() == null) {
            Log.e("IHomeToast", "showToast return");
            currentToast = null;
            sendEmptyMessage(DELAY_SHOW_NEXT);
            return;
        }
        // The view is added only when it has no parent, because adding a view that already has a
        // parent throws IllegalStateException.
        if (currentToast.getView() != null && currentToast.getView().getParent() == null) {
            currentToast.getContainer().addView(currentToast.getView());
        }
        // The hide is scheduled getDuration() milliseconds from now. For example, a duration of
        // 2000 posts DELAY_HIDE_CURRENT two seconds later, regardless of how long the show
        // animation runs.
        Message msg = Message.obtain();
        msg.what = DELAY_HIDE_CURRENT;
        sendMessageDelayed(msg, currentToast.getDuration());
        currentToast.getShowAnimator().start();
    }

    // Hotpatch hook for super calls; no super method is patchable here.
    public static Object ipc$super(ToastQueue toastQueue, String methodName, Object... args) throws InstantReloadException {
        // Any method name ends in InstantReloadException, whose message carries the name and its
        // hash code; a null name fails earlier with NullPointerException at hashCode.
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "tb/dbv"));
    }
}
