/*
 * Draws a row of equal-width tags, one per VideoTagInfo, with a highlight view that slides under
 * the current tag. fillContainer rebuilds the tags and resets the selection to index 0. Playback
 * moves the highlight through updateIndicator. A touch picks a tag from its x position and
 * notifies the listener. Both paths go through updatePlayingStyle. It animates the highlight,
 * restyles the tags when the animation ends, then fixes the highlight's real position on the next
 * layout pass. Tag width is shared state and should be set before fillContainer, or the 60dp
 * default is used.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taopai.business.project.VideoTagInfo;

import java.util.ArrayList;

import app.support.LayoutHelper;

/**
 * 歌曲分句Indicator View
 */
public class PlayIndicatorView extends FrameLayout {
    private Context context;

    /**
     * Width in pixels of every tag and of the highlight. Zero means unset, and fillContainer
     * replaces it with the default.
     */
    private int singTagWidth;
    /**
     * Index of the highlighted tag. updatePlayingStyle does nothing when asked for this same
     * index.
     */
    private int currentIndex;

    private View viewPressIndicator;
    private LinearLayout llInfoContainer;
    private OnTagSelectedListener tagSelectedListener;

    public PlayIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public PlayIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        inflate(context, R.layout.tp_play_indicator_layout, this);
        viewPressIndicator = findViewById(R.id.view_press_indicator);
        llInfoContainer = findViewById(R.id.ll_info_container);
    }

    public void setSingTagWidth(int singTagWidth) {
        this.singTagWidth = singTagWidth;
    }

    /**
     * Adds one fixed-width tag per entry, with the first one highlighted. A null or empty list
     * removes every tag from the container.
     */
    public void fillContainer(ArrayList<VideoTagInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            llInfoContainer.removeAllViews();
            return;
        }

        if (singTagWidth == 0) {
            singTagWidth = LayoutHelper.dp2px(context, 60.0F);
        }

        ((FrameLayout.LayoutParams) viewPressIndicator.getLayoutParams()).width = singTagWidth;
        ((FrameLayout.LayoutParams) viewPressIndicator.getLayoutParams()).leftMargin = 0;
        // The highlight was snapped back to left margin 0 above, so the index resets to 0 to match
        // the first tag being drawn highlighted below.
        llInfoContainer.removeAllViews();
        currentIndex = 0;

        // Tag 0 gets white text and the start drawable, and the rest get black text and the index
        // drawable. The bounds must be set because setCompoundDrawables does not size the drawable
        // itself. Each tag is singTagWidth wide, so tag i spans x from i*w to (i+1)*w. The touch
        // math and targetX rely on this.
        for (int i = 0; i < infoList.size(); i++) {
            final VideoTagInfo item = infoList.get(i);

            DrawableCenterTextView txtTag = new DrawableCenterTextView(context);
            txtTag.setText(item.tag);
            Drawable imgDrawable = null;
            if (i == 0) {
                txtTag.setTextColor(this.context.getResources().getColor(android.R.color.white));
                imgDrawable = this.context.getResources().getDrawable(R.drawable.tp_soundtrack_indicator_start);
            } else {
                txtTag.setTextColor(this.context.getResources().getColor(android.R.color.black));
                imgDrawable = this.context.getResources().getDrawable(R.drawable.tp_soundtrack_indicator_index);
            }

            imgDrawable.setBounds(0, 0, 20, 20);
            txtTag.setCompoundDrawables(imgDrawable, null, null, null);
            txtTag.setCompoundDrawablePadding(5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singTagWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            llInfoContainer.addView(txtTag, params);
            txtTag.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * True from touch down until up or cancel. While true, playback updates are ignored and
     * selection changes are reported to the listener.
     */
    private boolean touching;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down, the tag index is x divided by width. For example, x=130 with width 60 gives
        // index 2. Returning true keeps the rest of the gesture coming to this view.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Skips the division when no width has been set yet, which avoids dividing by
                // zero.
                if (singTagWidth > 0) {
                    updatePlayingStyle((int) event.getX() / singTagWidth);
                }
                return true;
            // Up and cancel clear the flag, then fall through to the default handling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Playback-driven move. It is dropped while the user is touching, so a touch selection is not
     * overwritten by progress updates.
     */
    public void updateIndicator(int newPlayIndex) {
        //不处理滑动逻辑
        if (touching) {
            return;
        }

        updatePlayingStyle(newPlayIndex);
    }

    /**
     * currentIndex is updated before the animation starts, so a repeat call for the same index
     * during the animation returns early. The listener fires only for touch-driven changes.
     */
    private void updatePlayingStyle(final int newPlayIndex) {
        if (newPlayIndex == currentIndex) {
            return;
        }
        currentIndex = newPlayIndex;

        if (touching && tagSelectedListener != null) {
            tagSelectedListener.onTagSelected(newPlayIndex);
        }

        // The translation is relative to the current x. For example, moving to index 3 from x=60
        // with width 60 gives targetX 180 and a shift of 120.
        final int targetX = newPlayIndex * singTagWidth;
        final int currentX = (int) viewPressIndicator.getX();

        TranslateAnimation animation = new TranslateAnimation(0, targetX - currentX, 0, 0);
        animation.setDuration(300);
        // Keeps the highlight drawn at the end point until its real position is set in the layout
        // listener below.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restyles all tags once the slide finishes. It then waits for one layout pass to
                // replace the animation with a real position. The leftMargin keeps that position
                // across later layouts, and layout() moves the view at once. The listener removes
                // itself so this runs only once.
                updateSingleTagStyle(newPlayIndex);
                llInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llInfoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        viewPressIndicator.clearAnimation();
                        ((FrameLayout.LayoutParams) viewPressIndicator.getLayoutParams()).leftMargin = targetX;
                        viewPressIndicator.layout(targetX, 0,
                                targetX + singTagWidth, viewPressIndicator.getBottom());
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewPressIndicator.startAnimation(animation);
    }

    /**
     * Applies the same white-and-start versus black-and-index styling as fillContainer to every
     * child. Each child is cast, so the container must hold only the tags that fillContainer
     * created.
     */
    private void updateSingleTagStyle(int newIndex) {
        int count = llInfoContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            DrawableCenterTextView txtTag = (DrawableCenterTextView) llInfoContainer.getChildAt(i);

            Drawable imgDrawable = null;
            if (newIndex == i) {
                txtTag.setTextColor(this.context.getResources().getColor(android.R.color.white));
                imgDrawable = this.context.getResources().getDrawable(R.drawable.tp_soundtrack_indicator_start);
            } else {
                txtTag.setTextColor(this.context.getResources().getColor(android.R.color.black));
                imgDrawable = this.context.getResources().getDrawable(R.drawable.tp_soundtrack_indicator_index);
            }
            imgDrawable.setBounds(0, 0, 20, 20);
            txtTag.setCompoundDrawables(imgDrawable, null, null, null);
            txtTag.setCompoundDrawablePadding(5);
        }
    }

    /* 设置tag选择监听器 */
    public void setTagSelectedListener(OnTagSelectedListener tagSelectedListener) {
        // The listener receives only touch-selected indices. Passing null stops the callbacks.
        this.tagSelectedListener = tagSelectedListener;
    }

    /**
     * pos is the tag index computed from the touch x position.
     */
    public interface OnTagSelectedListener {
        public void onTagSelected(int pos);
    }
}
