/*
 * Maps millisecond times to x positions across the view's width, and back again, through toX and
 * toTime. Times are kept in left, right and position. placeBars turns those times into
 * translations for the three bars. Touches go to onTouchEvent, which picks the nearer handle on
 * down and moves it on each move through moveHandle, which enforces the length rules. Frame
 * thumbnails arrive one at a time from the FrameSequence and fill the frames row beneath the bars.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.support.FrameSequence;

/**
 * A time line with two handles that choose a range of it, over the frames of the video. The range
 * is never shorter than MIN_SELECTION_MS: a line that is shorter than that as a whole refuses any
 * drag (onShortSelection). Dragging a handle reports its time (onSeekStart, onSeek), letting it go
 * reports the end (onSeekEnd). A marker follows the playing position.
 */
public class SeekLineLayout extends FrameLayout {

    public static final int MIN_SELECTION_MS = 3000;

    /**
     * Told of the handles' drags; each page overrides what it listens to.
     */
    public interface SeekTimelineCallback {
        default void onSeekStart(int progress) {
        }

        default void onSeek(int progress) {
        }

        default void onSeekEnd(int progress, boolean isCancel) {
        }

        default void onShortSelection(long remainDuration) {
        }

        default void onProgress(long progress) {
        }
    }

    /**
     * A horizontal row of thumbnails; it is added first, so the bars draw above it.
     */
    private final LinearLayout frames;
    private final View leftHandle;
    private final View rightHandle;
    private final View positionMarker;
    private SeekTimelineCallback callback;
    /**
     * Length of the whole line in ms. Values of 0 or less make every time map to x 0.
     */
    private long duration;
    /**
     * Upper bound on right minus left in ms; 0 or less means no upper bound.
     */
    private long maxSelection;
    /**
     * Range start and end in ms. Both are stored as ints, so the long arguments are narrowed.
     */
    private int left;
    private int right;
    /**
     * Stored for getScrollPos only; it does not move anything in this class.
     */
    private int scroll;
    /**
     * Playing position in ms, drawn as the yellow marker.
     */
    private int position;
    private boolean autoPlay;
    private boolean targetPlaying;
    /**
     * The handle being dragged, or null when a touch should move nothing, such as after a refused
     * short-line touch.
     */
    private View dragging;

    public SeekLineLayout(Context context) {
        this(context, null);
    }

    public SeekLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new LinearLayout(context);
        addView(frames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftHandle = newBar(context, Color.WHITE);
        rightHandle = newBar(context, Color.WHITE);
        positionMarker = newBar(context, Color.YELLOW);
    }

    private View newBar(Context context, int color) {
        View bar = new View(context);
        bar.setBackgroundColor(color);
        // 4 dp rounded to the nearest pixel; at density 2.75 this is 11.5, which truncates to 11
        // px.
        addView(bar, new LayoutParams((int) (4 * getResources().getDisplayMetrics().density + 0.5f), LayoutParams.MATCH_PARENT));
        return bar;
    }

    /**
     * The whole line is duration long and the range starts as the first selectMax of it.
     */
    public void initData(FrameSequence frameSequence, long duration, long selectMax) {
        initData(frameSequence, duration, selectMax, 0, Math.min(duration, selectMax), 0, true);
    }

    /**
     * Replaces any earlier frames before extraction starts, so calling this again does not stack
     * thumbnails. With no sequence, with showFrames false, or with a duration of 0 or less, the
     * row stays empty.
     */
    public void initData(FrameSequence frameSequence, long duration, long selectMax, long in, long out, long scroll, boolean showFrames) {
        this.duration = duration;
        this.maxSelection = selectMax;
        this.left = (int) in;
        this.right = (int) out;
        this.scroll = (int) scroll;
        frames.removeAllViews();
        if (frameSequence != null && showFrames && duration > 0) {
            frameSequence.setProgressListener(this::onFrame);
            frameSequence.extractRange(0, duration * 1000, 8);
            frameSequence.subscribe2();
        }
        requestLayout();
    }

    private void onFrame(FrameSequence sequence, int index, Bitmap frame) {
        // Each frame gets width 0 and weight 1, so all thumbnails share the row equally however
        // many arrive.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(frame);
        frames.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCustomSeekbarRes(int leftRes, int rightRes, int centerRes, int shaderRes) {
        // Integer.MIN_VALUE and 0 both mean "keep the default colour".
        if (leftRes != Integer.MIN_VALUE && leftRes != 0) {
            leftHandle.setBackgroundResource(leftRes);
        }
        if (rightRes != Integer.MIN_VALUE && rightRes != 0) {
            rightHandle.setBackgroundResource(rightRes);
        }
    }

    public void setSeekTimelineCallback(SeekTimelineCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTargetPlaying(boolean playing) {
        targetPlaying = playing;
    }

    public boolean isTargetPlaying() {
        return targetPlaying;
    }

    /** The marker goes back to the start of the range, as playback starts again. */
    public void positionAnim() {
        updateCurrentTimeMillis(left);
    }

    public void updateCurrentTimeMillis(int timeMillis) {
        // Moves only the marker; no callback is fired.
        position = timeMillis;
        placeBars();
    }

    public int getLeftProgress() {
        return left;
    }

    public int getRightProgress() {
        return right;
    }

    public int getLeftProgress(boolean fromLeft) {
        return left;
    }

    public int getRightProgress(boolean fromLeft) {
        return right;
    }

    public int getScrollPos(boolean fromLeft) {
        return scroll;
    }

    /** Whether the range handles can be dragged. */
    public void setTouchEnable(boolean enable) {
        // A disabled view returns false from onTouchEvent, so drags are ignored while intercepting
        // still takes all touches.
        setEnabled(enable);
    }

    /** Whether the left and right handles show. */
    public void setShowTime(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        leftHandle.setVisibility(visibility);
        rightHandle.setVisibility(visibility);
    }

    public void destroy() {
        // Clearing the callback stops any events after this point.
        callback = null;
        frames.removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bars are placed again after each layout, because toX needs the final width; before
        // layout the width is 0 and every bar sits at x 0.
        placeBars();
    }

    private int toX(long timeMs) {
        // Multiplies before dividing, in long. On a 1000 px line of 10,000 ms, 2500 ms maps to x
        // 250.
        return duration <= 0 ? 0 : (int) (timeMs * getWidth() / duration);
    }

    private int toTime(float x) {
        // Clamps x to the view first, so a finger past either edge maps to 0 or to duration.
        return getWidth() <= 0 ? 0 : (int) (Math.max(0, Math.min(getWidth(), x)) * duration / getWidth());
    }

    private void placeBars() {
        leftHandle.setTranslationX(toX(left));
        // Shifted by its own width so its right edge, not its left, lands on the range end.
        rightHandle.setTranslationX(toX(right) - rightHandle.getWidth());
        positionMarker.setTranslationX(toX(position));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepts, so children never receive touches and the whole line acts as one
        // control.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A line shorter than the minimum range cannot hold a valid selection, so the
                // touch is taken but nothing is dragged.
                if (duration < MIN_SELECTION_MS) {
                    dragging = null;
                    if (callback != null) {
                        callback.onShortSelection(duration);
                    }
                    return true;
                }
                float x = event.getX();
                // Picks the handle nearer the touch, and the left one on a tie. On a 1000 px line
                // of 10,000 ms with the range 0–5000 ms (x 0 and 500), a touch at x 250 takes the
                // left handle.
                dragging = Math.abs(x - toX(left)) <= Math.abs(x - toX(right)) ? leftHandle : rightHandle;
                if (callback != null) {
                    callback.onSeekStart(dragging == leftHandle ? left : right);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    moveHandle(toTime(event.getX()));
                    if (callback != null) {
                        callback.onSeek(dragging == leftHandle ? left : right);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    // Reads the value before clearing dragging, so onSeekEnd receives the handle's
                    // final time.
                    boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    int progress = dragging == leftHandle ? left : right;
                    dragging = null;
                    if (callback != null) {
                        callback.onSeekEnd(progress, cancel);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A handle stops MIN_SELECTION_MS short of the other, and the range is never longer than the
     * most that may be chosen.
     */
    private void moveHandle(int time) {
        if (dragging == leftHandle) {
            // Example: with right at 8000 ms, dragging left to 6000 stops it at 5000. When
            // maxSelection is 4000, right is then pulled in to 9000.
            left = Math.max(0, Math.min(time, right - MIN_SELECTION_MS));
            if (maxSelection > 0 && right - left > maxSelection) {
                right = (int) (left + maxSelection);
            }
        } else {
            // Example: with left at 1000 ms and maxSelection at 6000, dragging right to 9000 makes
            // the span 8000, so left is pushed up to 3000.
            right = (int) Math.min(duration, Math.max(time, left + MIN_SELECTION_MS));
            if (maxSelection > 0 && right - left > maxSelection) {
                left = (int) (right - maxSelection);
            }
        }
        placeBars();
    }
}
