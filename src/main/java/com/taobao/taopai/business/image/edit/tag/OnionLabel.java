/*
 * Draws one tag as a rounded, translucent, single-line text view that can be dragged or tapped.
 * The owning group offsets the view from the tag's point with getLeftX and getLeftY, and
 * getAdjustedPosX and getAdjustedPosY turn the view's current edges back into fractions of
 * outerWidth and outerHeight. Touches run down, move, then up or cancel: moves beyond the touch
 * slop become a drag the listener may clamp through constrainX and constrainY, and an up with no
 * drag reports a tap through onLabelTextChanged with the label's index and full text.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A tag's label over the picture: a dot at the point the tag names and its text beside it, on the
 * tag's side. The label group places it at (labelPosX, labelPosY), fractions of the picture, plus
 * the offset of the dot within the label. Dragging moves it within the group, a tap asks to edit
 * its text.
 */
public class OnionLabel extends TextView {

    /** Texts longer than this show cut, with an ellipsis. */
    public static int maxTagLen = 20;

    /**
     * Pixel offset of the named point from the label's near edge; the left padding is twice this
     * so the text clears the dot, and getLeftX uses it to place the point.
     */
    private static final int DOT = 12;

    private int index;
    /**
     * Full text, kept apart from the shown text, which setLabelText may cut; never null once set
     * through setLabelText.
     */
    private String realText = "";
    private String direction = "right";
    private float labelPosX;
    private float labelPosY;
    /**
     * Picture size in pixels; the adjusted-position getters divide by these, and a value of 0 or
     * less makes them return the stored fraction instead.
     */
    private int outerWidth;
    private int outerHeight;
    private boolean guideLabel;
    private Rect imageRect;
    private LabelListener listener;
    /**
     * Raw screen point of the down event, measured against the slop to tell a drag from a tap;
     * lastX and lastY follow the latest handled move.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Set once a move passes the slop and cleared on down, up and cancel; it decides whether an up
     * is a release or a tap.
     */
    private boolean dragging;

    public OnionLabel(Context context, int textSizeSp, int outerWidth, int outerHeight) {
        super(context);
        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        // With DOT at 12, the text starts 24 pixels in, leaving room for the dot.
        int pad = DOT * 2;
        setPadding(pad, 6, 12, 6);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(24);
        setBackground(bg);
    }

    public void setListener(LabelListener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGuideLabel(boolean guideLabel) {
        this.guideLabel = guideLabel;
        // Guide labels draw at 60% opacity, others fully opaque.
        setAlpha(guideLabel ? 0.6f : 1f);
    }

    public void updateImageRect(Rect imageRect) {
        this.imageRect = imageRect;
    }

    public void setLabelText(String text) {
        realText = text == null ? "" : text;
        // Example: with maxTagLen 20, a 25-character text shows its first 20 characters and an
        // ellipsis, while getRealLabelText still returns all 25.
        setText(realText.length() > maxTagLen ? realText.substring(0, maxTagLen) + "…" : realText);
    }

    public String getRealLabelText() {
        return realText;
    }

    public void setLabelDirection(String direction) {
        // Null falls back to "right"; only "left" changes getLeftX, so any other value acts as
        // right.
        this.direction = direction == null ? "right" : direction;
        requestLayout();
    }

    public String getDirection() {
        return direction;
    }

    public float getLabelPosX() {
        return labelPosX;
    }

    public void setLabelPosX(float labelPosX) {
        this.labelPosX = labelPosX;
    }

    public float getLabelPosY() {
        return labelPosY;
    }

    public void setLabelPosY(float labelPosY) {
        this.labelPosY = labelPosY;
    }

    /** Offset of the label's left edge from the point it names: the text on the left puts the dot at the right end. */
    public int getLeftX() {
        return "left".equals(direction) ? -getMeasuredWidth() + DOT : -DOT;
    }

    public int getLeftY() {
        // Centres the label on the point vertically: its top sits half its measured height above
        // it.
        return -getMeasuredHeight() / 2;
    }

    public void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
    }

    public void setOuterHeight(int outerHeight) {
        this.outerHeight = outerHeight;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /** The point the label names now, as a fraction of the picture's width. */
    public float getAdjustedPosX() {
        // Inverse of getLeftX. Example: left edge 100, text on the right so getLeftX is -12, outer
        // width 560: (100 + 12) / 560 = 0.2.
        return outerWidth <= 0 ? labelPosX : (getLeft() - getLeftX()) / (float) outerWidth;
    }

    public float getAdjustedPosY() {
        return outerHeight <= 0 ? labelPosY : (getTop() - getLeftY()) / (float) outerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the last handled move, not from the down point, so each
                // move adds only its own step.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Until a drag begins, moves within the slop of the down point are swallowed, so a
                // slightly shaky tap stays a tap; once dragging, every move counts.
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < slop) {
                    return true;
                }
                dragging = true;
                lastX = event.getRawX();
                lastY = event.getRawY();
                int left = getLeft() + dx;
                int top = getTop() + dy;
                // The listener clamps the new edges to the group's bounds and hears the clamped
                // deltas before the view itself moves.
                if (listener != null) {
                    left = listener.constrainX(this, left);
                    top = listener.constrainY(this, top);
                    listener.onLabelMoved(this, left - getLeft(), top - getTop());
                }
                // Offsetting moves the view without a layout pass; the fractions are then
                // refreshed so labelPosX and labelPosY match where it now sits.
                offsetLeftAndRight(left - getLeft());
                offsetTopAndBottom(top - getTop());
                labelPosX = getAdjustedPosX();
                labelPosY = getAdjustedPosY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (dragging) {
                        listener.onLabelReleased(this);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onLabelTextChanged(index, realText);
                    }
                }
                dragging = false;
                return true;
        }
        // Other actions, such as extra pointers, fall to the TextView.
        return super.onTouchEvent(event);
    }
}
