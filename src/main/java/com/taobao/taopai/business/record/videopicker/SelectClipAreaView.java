/*
 * Shows seven thumbnail views under a draggable overlay whose left margin and width mark the
 * selected clip, with one pixels-per-millisecond scale linking pixels and times.
 * initClipAreaOverlay derives that scale from the laid-out width and the duration, then sizes the
 * overlay and seeds the start and end times. It runs from setDuration once the view has a width,
 * or from a runnable posted during construction. Three touch listeners then edit the overlay's
 * layout params: the two handles resize it and the thumbnail container slides it. Each converts
 * margins back to times when a change listener is set, and those times drive a text tip showing
 * the selected length in whole seconds.
 */
package com.taobao.taopai.business.record.videopicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import android.taobao.windvane.util.TaoLog;
import app.support.TaopaiLog;

public class SelectClipAreaView extends FrameLayout {
    private ClipAreaChangedListener mClipAreaChangedListener;
    private String mVideoPath;
    private long mDuration;
    private LinearLayout mImageContainer;
    private LinearLayout mDragAreaOverlay;
    /**
     * Upper bound, in pixels, for the overlay width while resizing; initClipAreaOverlay derives it
     * from the clip duration limits.
     */
    private double mMaxClipAreaWidth;
    /**
     * Lower bound, in pixels, for the overlay width while resizing; initClipAreaOverlay derives it
     * from mMinClipDuration.
     */
    private double mMinClipAreaWidth;
    /**
     * Pixels per millisecond across the container's inner width; it stays zero until
     * initClipAreaOverlay runs.
     */
    private double mPxPerMs;
    private static final int IMAGE_MAX_COUNT = 7;
    private List<ImageView> mImageViewList = new ArrayList<>();
    /**
     * Number of thumbnails actually filled; setImageCount caps it at IMAGE_MAX_COUNT, and it is
     * used to center them among the fixed views.
     */
    private int mImageCount = IMAGE_MAX_COUNT;
    private ImageView mLeftDragView;
    private ImageView mRightDragView;
    private TextView mTvClipTimeTip;
    private static final String TAG = "ClipArea";
    //精度毫秒
    private int mMaxClipDuration = 180 * 1000;  //默认180秒 180*1000毫秒
    private int mMinClipDuration = 1000;  //默认1秒 1000毫秒
    /**
     * -1 marks an unset time; refreshClipTip leaves the tip alone until both ends are
     * non-negative.
     */
    private long mClipStartTimeMiles = -1;
    private long mClipEndTimeMiles = -1;

    public SelectClipAreaView(Context context) {
        super(context);
        init(context);
    }

    public SelectClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds all IMAGE_MAX_COUNT thumbnail views up front, so later bitmaps are only assigned to
     * existing views.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.layout_video_select_clip_area, this);
        mImageContainer = (LinearLayout) findViewById(R.id.view_clip_area_image_container);
        mDragAreaOverlay = (LinearLayout) findViewById(R.id.view_clip_area_drag_area);
        mLeftDragView = (ImageView) findViewById(com.taobao.taopai.business.R.id.iv_border_left_slide);
        mRightDragView = (ImageView) findViewById(R.id.iv_border_right_slide);
        mTvClipTimeTip = (TextView) findViewById(R.id.tv_video_clip_time);

        mLeftDragView.setOnTouchListener(new LeftDragTouchListener());
        mRightDragView.setOnTouchListener(new RightDragTouchListener());
        mImageContainer.setOnTouchListener(new ClipAreaMoveListener());
        int thumbBitmapWidth = context.getResources().getDimensionPixelSize(R.dimen.thum_bitmap_width);
        for (int i = 0; i < IMAGE_MAX_COUNT; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(thumbBitmapWidth, thumbBitmapWidth);
            mImageContainer.addView(imageView, layoutParams);
            mImageViewList.add(imageView);
        }
        //初始化
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration > 0) {
                    initClipAreaOverlay();
                }
            }
        });
    }

    //初始化裁剪区域
    public void initClipAreaOverlay() {
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 700 px for 70000 ms gives 0.01 px/ms, so the default 1000 ms minimum becomes a
        // 10 px overlay.
        mPxPerMs = containerWidth * 1.0 / mDuration;
        mMinClipAreaWidth = mMinClipDuration * mPxPerMs;
        //如果视频时长大于最大可剪裁时长
        if (mDuration > mMaxClipDuration) {
            mMaxClipAreaWidth = mMaxClipDuration * mPxPerMs;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
            layoutParams.width = (int) (mMaxClipDuration * mPxPerMs);
            // The right margin is set together with the width because the right handle and the
            // move listener read and shift it directly.
            layoutParams.rightMargin = containerWidth - (int) (mMaxClipDuration * mPxPerMs);
            mDragAreaOverlay.setLayoutParams(layoutParams);
            // Start is set before end, so on a fresh view the first refresh is skipped while the
            // end is still -1.
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mMaxClipDuration);
        } else {
            // A shorter video may be selected in full, so the widest overlay is the whole
            // container and the overlay's layout params are left as they are.
            mMaxClipAreaWidth = mPxPerMs * mDuration;
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mDuration);
        }
    }

    public int getThumbnailsCount() {
        return IMAGE_MAX_COUNT;
    }

    /**
     * Values above seven are clamped and smaller ones kept; returns this so calls can be chained.
     */
    public SelectClipAreaView setImageCount(int imageCount) {
        mImageCount = imageCount > IMAGE_MAX_COUNT ? IMAGE_MAX_COUNT : imageCount;
        return this;
    }

    /**
     * Positions are shifted by gap so fewer thumbnails sit centered among the seven views; e.g.
     * mImageCount 3 gives gap 2, mapping positions 0 to 2 onto views 2 to 4. Out-of-range
     * positions are ignored.
     */
    public void setBitmapByIndex(Bitmap bitmap, int postion) {
        if (postion + (IMAGE_MAX_COUNT - mImageCount) / 2 >= mImageViewList.size() || postion < 0) {
            return;
        }
        int gap = (IMAGE_MAX_COUNT - mImageCount) / 2;
        ImageView imageView = mImageViewList.get(postion + gap);
        if (bitmap == null) {
            imageView.setImageBitmap(null);
        } else {
            // The view shows its own immutable copy with the same config, not the caller's bitmap.
            imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
        }
    }

    /**
     * If the view is not yet laid out, the width is zero and setup waits for the runnable posted
     * in init.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        int containerWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (containerWidth > 0) {
            initClipAreaOverlay();
        }
    }

    /**
     * Formats milliseconds as seconds with one decimal and a 秒 suffix, e.g. 1500 gives 1.5秒.
     */
    @SuppressLint("DefaultLocale")
    public String formatDuration(long duration) {
        double second = duration * 1.0 / 1000;
        return String.format("%.1f", second) + "秒";
    }


    public void setClipAreaChangedListener(ClipAreaChangedListener clipAreaChangedListener) {
        mClipAreaChangedListener = clipAreaChangedListener;
    }

    //设置可选择时长
    public void setMaxClipDuration(int maxClipDuration) {
        this.mMaxClipDuration = maxClipDuration;
    }

    public void setMinClipDuration(int minClipDuration) {
        this.mMinClipDuration = minClipDuration;
    }

    /**
     * Declares no methods; a non-null instance is what enables the time updates in the touch
     * listeners.
     */
    public interface ClipAreaChangedListener {

    }

    /**
     * Removes only the handle listeners; the container's move listener stays, so the window can
     * still be slid but not resized.
     */
    public void setUnSelecteable() {
        mLeftDragView.setOnTouchListener(null);
        mRightDragView.setOnTouchListener(null);
    }

    /**
     * Resizes from the left edge: the left margin grows by the drag and the width shrinks by the
     * same amount, leaving the right edge in place.
     */
    private class LeftDragTouchListener implements OnTouchListener {

        /**
         * Limits the limit toast to one per gesture; it is reset only on ACTION_DOWN.
         */
        private boolean limitToastShown = false;
        private float startX;
        private float clipWidth;
        private float leftMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            TaoLog.d(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + clipWidth);
            switch (action) {
                // Snapshots the overlay geometry; returning true claims the gesture so later move
                // events reach this listener.
                case MotionEvent.ACTION_DOWN: {
                    startX = event.getRawX();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    clipWidth = mDragAreaOverlay.getWidth();
                    leftMargin = layoutParams.leftMargin;
                    limitToastShown = false;
                    return true;
                }
                case MotionEvent.ACTION_MOVE:
                    final float currentX = event.getRawX();
                    // Delta since the last accepted position, because startX advances only when a
                    // move is applied; rejected moves keep measuring from the old anchor.
                    float detaX = currentX - startX;
                    // Dragging left (negative delta) widens the overlay; e.g. width 100, max 120
                    // and delta -30 would give 130, so the move is refused with a toast.
                    if (clipWidth - detaX > mMaxClipAreaWidth) {
                        if (!limitToastShown) {
                            ToastUtil.show(getContext(), "已达最大时长");
                            limitToastShown = true;
                        }
                    } else if ((clipWidth - detaX < mMinClipAreaWidth)) {
                        if (!limitToastShown) {
                            ToastUtil.show(getContext(), "已达最小时长");
                            limitToastShown = true;
                        }
                    } else if (leftMargin + detaX < 0) {
                    } else {
                        // Reached only when the new width is within limits and the left edge stays
                        // at or right of zero; moves past zero are dropped silently.
                        leftMargin = leftMargin + detaX;
                        clipWidth = clipWidth - detaX;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                        layoutParams.leftMargin = Math.round(leftMargin);
                        layoutParams.width = Math.round(clipWidth);
                        TaoLog.d(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + clipWidth);
                        mDragAreaOverlay.setLayoutParams(layoutParams);
                        startX = event.getRawX();
                        TaoLog.d(TAG, "[LeftDragTouchListener] mStartX after change: " + startX);
                        if (mClipAreaChangedListener != null) {
                            // Start time is the left margin over the scale, e.g. 140 px at 0.01
                            // px/ms gives 14000 ms.
                            long time = Math.round(leftMargin / mPxPerMs);
                            notifyVideoClipStartChanged(time);
                        }
                    }
                    break;
                default:
                    // Up, cancel and other actions clear the anchor; the next ACTION_DOWN sets it
                    // again.
                    startX = 0;
                    break;
            }
            return false;
        }
    }

    /**
     * Mirror of the left handle: the right margin shrinks by the drag and the width grows, keeping
     * the left edge fixed.
     */
    private class RightDragTouchListener implements OnTouchListener {

        private boolean limitToastShown;
        private float startX;
        private float clipWidth;
        private float rightMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            TaoLog.d(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + clipWidth);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    startX = event.getRawX();
                    clipWidth = mDragAreaOverlay.getWidth();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    rightMargin = layoutParams.rightMargin;
                    limitToastShown = false;
                    return true;
                }
                case MotionEvent.ACTION_MOVE:
                    final float currentX = event.getRawX();
                    // A positive delta widens the overlay here, so the width checks add the delta
                    // rather than subtract it.
                    float detaX = currentX - startX;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    if (clipWidth + detaX > mMaxClipAreaWidth) {
                        if (!limitToastShown) {
                            ToastUtil.show(getContext(), "已达最大时长");
                            limitToastShown = true;
                        }
                    } else if ((clipWidth + detaX < mMinClipAreaWidth)) {
                        if (!limitToastShown) {
                            ToastUtil.show(getContext(), "已达最小时长");
                            limitToastShown = true;
                        }
                    } else if (rightMargin - detaX < 0) {
                    } else {
                        // Unlike the left handle, a successful move re-arms the limit toast, so it
                        // can appear again within the same gesture.
                        limitToastShown = false;
                        rightMargin = rightMargin - detaX;
                        clipWidth += detaX;
                        layoutParams.rightMargin = Math.round(rightMargin);
                        layoutParams.width = Math.round(clipWidth);
                        TaoLog.d(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + clipWidth);
                        mDragAreaOverlay.setLayoutParams(layoutParams);
                        startX = event.getRawX();
                        TaoLog.d(TAG, "[LeftDragTouchListener] mStartX after change: " + startX);
                        if (mClipAreaChangedListener != null) {
                            // End time is the right edge, left margin plus width, converted back
                            // to milliseconds.
                            long time = Math.round((layoutParams.leftMargin + clipWidth) / mPxPerMs);
                            notifyVideoClipEndChanged(time);
                        }
                    }
                    break;
                default:
                    startX = 0;
                    break;
            }
            return false;
        }
    }

    /**
     * Stores the new start in milliseconds and redraws the tip.
     */
    private void notifyVideoClipStartChanged(long start) {
        TaopaiLog.log("notifyVideoClipStartChanged: start=" + start);
        mClipStartTimeMiles = start;
        refreshClipTip();
    }

    private void refreshClipTip() {
        // The tip changes only for a non-empty range with both ends set; otherwise the previous
        // text stays.
        if (mClipStartTimeMiles >= 0 && mClipEndTimeMiles >= 0
                && mClipEndTimeMiles > mClipStartTimeMiles) {
            long clipTime = mClipEndTimeMiles - mClipStartTimeMiles;
            //四舍五入
            double clipRoundTime = clipTime * 1.0 / 1000;
            // %.0f rounds to whole seconds, e.g. 15600 ms shows as 16s.
            String result = String.format("%.0f", clipRoundTime);
            mTvClipTimeTip.setText(result + "s");
        }
    }

    private void notifyVideoClipEndChanged(long end) {
        TaopaiLog.log("notifyVideoClipEndChanged: end=" + end);
        mClipEndTimeMiles = end;
        refreshClipTip();
    }

    /**
     * Slides the whole overlay by shifting both margins by the same delta, so the width, and thus
     * the clip length, stays unchanged.
     */
    private class ClipAreaMoveListener implements OnTouchListener {
        private float startX;
        private float rightMargin;
        private float leftMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    startX = event.getRawX();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    rightMargin = layoutParams.rightMargin;
                    leftMargin = layoutParams.leftMargin;
                    return true;
                }
                case MotionEvent.ACTION_MOVE:
                    final float currentX = event.getRawX();
                    float detaX = currentX - startX;
                    // A move that would push either edge past the container bounds is dropped
                    // without a toast, and the anchor is kept.
                    if (leftMargin + detaX < 0) {
                    } else if (rightMargin - detaX < 0) {
                    } else {
                        leftMargin = leftMargin + detaX;
                        rightMargin = rightMargin - detaX;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                        layoutParams.rightMargin = Math.round(rightMargin);
                        layoutParams.leftMargin = Math.round(leftMargin);
                        mDragAreaOverlay.setLayoutParams(layoutParams);
                        startX = event.getRawX();
                        if (mClipAreaChangedListener != null) {
                            long start = Math.round(leftMargin / mPxPerMs);
                            notifyVideoClipStartChanged(start);
                            // End uses the rounded margin and width just written to the layout
                            // params, while start uses the unrounded float margin.
                            long end = Math.round((layoutParams.leftMargin + layoutParams.width) / mPxPerMs);
                            notifyVideoClipEndChanged(end);
                        }
                    }
                    break;
                default:
                    startX = 0;
                    break;
            }
            return false;
        }
    }

}
