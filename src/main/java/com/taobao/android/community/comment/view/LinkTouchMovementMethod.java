/*
 * Link movement method that lets spans handle touches first and passes gestures they leave to the
 * text view's parent. A move more than one second after the last down performs the parent's long
 * click once. An up less than one second after the down performs its click. Timing and the
 * long-press flag are static, so every view using this class shares them.
 */
package com.taobao.android.community.comment.view;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Time of the most recent ACTION_DOWN across all views.
     */
    private static long lastActionTime = 0;
    /**
     * Stops repeated long clicks during one gesture; it is cleared only by an up that the spans
     * did not consume.
     */
    private static boolean longPressPerformed;
    private static LinkTouchMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean consumed = super.onTouchEvent(widget, buffer, event);

        // A down only records its time and returns what the spans decided.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            String string = "actionDoen " + System.currentTimeMillis();
            lastActionTime = System.currentTimeMillis();
            return consumed;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE && !consumed) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                String string = "actionmove " + System.currentTimeMillis();
                // Example: down at t and move at t+1200 gives 1200 > 1000, so the long click
                // fires. A move at exactly t+1000 passes neither check.
                if (!longPressPerformed && isLongPressWindowPassed()) {
                    longPressPerformed = true;
                    return ((ViewGroup) parent).performLongClick();
                }
            }
        }

        // Example: up at t+400 performs the parent's click; up at t+1000 does not.
        if (!consumed && event.getAction() == MotionEvent.ACTION_UP) {
            longPressPerformed = false;
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup && isWithinTapWindow()) {
                return ((ViewGroup) parent).performClick();
            }
        }

        return consumed;
    }

    private static boolean isWithinTapWindow() {
        String s1 = "current:  " + System.currentTimeMillis() + " last: " + lastActionTime;
        String s2 = "diff:  " + (System.currentTimeMillis() - lastActionTime);
        boolean withinTapWindow = System.currentTimeMillis() - lastActionTime < 1000;
        return withinTapWindow;
    }

    private static boolean isLongPressWindowPassed() {
        String s1 = "current:  " + System.currentTimeMillis() + " last: " + lastActionTime;
        String s2 = "diff:  " + (System.currentTimeMillis() - lastActionTime);
        boolean withinLongPressWindow = System.currentTimeMillis() - lastActionTime > 1000;
        return withinLongPressWindow;
    }

    /**
     * Created lazily on first call and reused after that, so all views share one instance.
     */
    public static LinkTouchMovementMethod getSharedInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
