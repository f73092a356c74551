/*
 * Tracks the clickable span under a touch in a TextView so a link fires only when the finger lifts
 * without sliding off it. Down records and selects the span under the finger, move drops it once
 * the finger leaves, and any other action passes the event to LinkMovementMethod only while a span
 * is still held.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickSpanMovementMethod extends LinkMovementMethod {
    /**
     * Span hit by the last ACTION_DOWN; null once the finger moves off it or the gesture ends.
     */
    private ClickableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickableSpan(widget, buffer, event);
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //get the pressed link
            ClickableSpan pressedSpan = findClickableSpan(widget, buffer, event);
            // The local variable shadows the field; moving onto a different span or onto plain
            // text cancels the press instead of switching to the new span.
            if (this.pressedSpan != null && pressedSpan != this.pressedSpan) {
                this.pressedSpan = null;
                Selection.removeSelection(buffer);

            }
        } else {
            if (pressedSpan != null) {
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // After up or cancel the field is already null, so those events always return false.
        return pressedSpan != null;
    }

    private ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: remove padding, then add scroll so
        // touches on scrolled text map to the right line.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        return link.length > 0 ? link[0] : null;
    }

    public boolean hasPressedSpan() {
        return pressedSpan != null;
    }
}
