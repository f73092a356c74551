/*
 * Shows the video's frames as a horizontal strip with a translucent range overlay on top, and
 * turns horizontal drags into a playhead position between 0 and 1. init asks the FrameSequence for
 * the frames, and onFrame appends each bitmap as it arrives. The range is kept in milliseconds and
 * placed by placeRange in proportion to the video's duration, so init must run before a range is
 * shown. By default every touch is intercepted from the children and handled by onTouchEvent,
 * which reports drags through ScrollListener; ClipAreaListener only hears of the edges of a range
 * made by showInitDragOverlay.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.support.FrameSequence;

/**
 * A time line of the video's frames that scrolls under a fixed playhead, with a range over it (the
 * selected label's time) whose edges can be dragged. A new range starts at the playhead.
 */
public class TPVideoHorizonScrollView extends FrameLayout {

    public interface ScrollListener {
        void onScroll(float position);

        void onScrollStart();
    }

    private final LinearLayout frames;
    private final View range;
    private TPVideoClipAreaView.ClipAreaListener clipAreaListener;
    private ScrollListener scrollListener;
    private long duration;
    private float position;
    private boolean interceptTouch = true;
    private long rangeStart;
    private long rangeEnd;
    private float lastX;

    public TPVideoHorizonScrollView(Context context) {
        this(context, null);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new LinearLayout(context);
        addView(frames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        range = new View(context);
        range.setBackgroundColor(0x66FFD200);
        addView(range, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    /**
     * The video is duration long; a frame is shown for each frameDuration of it.
     */
    public void init(FrameSequence sequence, int duration, int frameDuration, TPVideoClipAreaView.ClipAreaListener listener) {
        this.duration = duration;
        this.clipAreaListener = listener;
        frames.removeAllViews();
        if (sequence != null && frameDuration > 0 && duration > 0) {
            sequence.setProgressListener(this::onFrame);
            // The end is duration times 1000, widened to long so it cannot overflow int. The frame
            // count is duration / frameDuration, at least 1: 10000 and 1000 give 10 frames, while
            // 500 and 1000 give 0, raised to 1.
            sequence.extractRange(0, duration * 1000L, Math.max(1, duration / frameDuration));
            sequence.subscribe2();
        }
    }

    private void onFrame(FrameSequence sequence, int index, Bitmap frame) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(frame);
        // Width 0 with weight 1 makes every frame share the strip equally, so each one narrows as
        // more arrive.
        frames.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Moves the line so that the playhead is at this fraction of the video. */
    public void slideViewTo(float fraction) {
        // Clamped to 0..1, so drags past either end stop there; for example -0.2 becomes 0.
        position = Math.max(0, Math.min(1, fraction));
    }

    public float getPosition() {
        return position;
    }

    public void showDragOverlayRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
        placeRange();
        range.setVisibility(VISIBLE);
    }

    /**
     * A new range of the given length from the playhead, handed to the listener as its edges.
     */
    public void showInitDragOverlay(long length) {
        // With position 0.25 and duration 20000, start is 5000. A length of 8000 gives end 13000,
        // while a length of 18000 is cut to 20000 so the range never passes the video's end.
        long start = (long) (position * duration);
        long end = Math.min(duration, start + length);
        showDragOverlayRange(start, end);
        if (clipAreaListener != null) {
            clipAreaListener.onStartChanged(start);
            clipAreaListener.onEndChanged(end);
        }
    }

    public void hideDragOverlay() {
        range.setVisibility(GONE);
    }

    public boolean isDragOverlayShown() {
        return range.getVisibility() == VISIBLE;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public void disableInterceptTouchEvent() {
        interceptTouch = false;
    }

    public void enableInterceptTouchEvent() {
        interceptTouch = true;
    }

    private void placeRange() {
        // Without a duration there is nothing to scale by, and dividing by it would fail.
        if (duration <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) range.getLayoutParams();
        // Multiplied in long before dividing. For example, start 5000 on a 1000 px view of 20000
        // ms gives a margin of 250 px. A width of 0 before layout puts the overlay at 0.
        params.leftMargin = (int) (rangeStart * getWidth() / duration);
        params.width = (int) ((rangeEnd - rangeStart) * getWidth() / duration);
        range.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // True takes every gesture from the children; disableInterceptTouchEvent lets them handle
        // touches instead.
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    // The strip follows the finger, so a drag of 100 px to the right on a 1000 px
                    // view moves the playhead back by 0.1.
                    slideViewTo(position - (event.getX() - lastX) / getWidth());
                    lastX = event.getX();
                    if (scrollListener != null) {
                        scrollListener.onScroll(position);
                    }
                }
                return true;
            default:
                // Returning true for every action keeps this view receiving the rest of the
                // gesture.
                return true;
        }
    }
}
