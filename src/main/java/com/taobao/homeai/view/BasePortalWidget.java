/*
 * Builds a clickable icon entry that is at least 36dp square and holds a centred column: a 32dp
 * icon with a small red dot at its top-right corner, and an optional 9dp caption below it.
 * Subclasses supply the icon, the text and the action, and a click on the widget runs
 * triggerAction. While the widget is attached, if getRedDotGroup is not -1, the dot's visibility
 * is set from the RedDotManager group's state and a listener keeps it updated until detach.
 * createInnerView runs inside the base constructor, so the getIcon and getText overrides run
 * before any subclass field initializers.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.homeai.utils.RedDotManager;

public abstract class BasePortalWidget extends FrameLayout implements View.OnClickListener{
    private static final int MIN_SIZE = 36;//dp
    /**
     * Assigned only in the default createInnerView, and used by the listener and
     * onAttachedToWindow without a null check, so an override of createInnerView must still call
     * the base version.
     */
    private View mRedDotView;

    /**
     * Maps manager events to the dot: an active flag toggles VISIBLE and GONE, a new or
     * re-activated biz forces VISIBLE, and clearing uses INVISIBLE, which keeps the dot's space,
     * where GONE does not.
     */
    private RedDotManager.RedDotListener mRedDotListener = new RedDotManager.RedDotListener() {
        @Override
        public void onActiveChanged(boolean active) {
            mRedDotView.setVisibility(active ? VISIBLE : GONE);
        }

        @Override
        public void onNewBizActive(@Nullable String bizId) {
            mRedDotView.setVisibility(VISIBLE);
        }

        @Override
        public void onReActive(@Nullable String old) {
            mRedDotView.setVisibility(VISIBLE);
        }

        @Override
        public void onCleared() {
            mRedDotView.setVisibility(INVISIBLE);
        }
    };

    public BasePortalWidget(Context context) {
        this(context, null);
    }

    public BasePortalWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePortalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The steps run in order: set the minimum size (36dp at density 3.0 gives 108px), add the
     * centred inner view, register the click handler, and finally call the init hook.
     */
    public BasePortalWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setMinimumWidth((int) (MIN_SIZE * context.getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (MIN_SIZE * context.getResources().getDisplayMetrics().density));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(createInnerView(context), params);
        setOnClickListener(this);
        init();
    }

    /**
     * Hook that runs last in the base constructor, after the inner view exists; it is empty by
     * default.
     */
    public void init(){}

    /**
     * 红点组ID
     *
     * @return 返回-1表示不显示红点
     * @see RedDotManager
     */
    public int getRedDotGroup() {
        // The default of -1 turns the red dot off; attach and detach both compare against this
        // value.
        return -1;
    }

    @DrawableRes
    public abstract int getIcon();

    /**
     * 可为null
     */
    public abstract CharSequence getText();

    /**
     * 触发动作
     */
    public abstract void triggerAction();

    /**
     * Works at density 2.0 as follows: iconSize 64px, dotSize 21px (integer 64/3) and corner
     * radius 10px (64/6), so the rounded square is almost a circle.
     */
    public ViewGroup createInnerView(Context context) {
        int iconSize = (int) (32 * context.getResources().getDisplayMetrics().density);//32dp
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        FrameLayout ff = new FrameLayout(context);
        ff.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iconImg = new ImageView(context);
        iconImg.setImageResource(getIcon());
        iconImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ff.addView(iconImg, new ViewGroup.LayoutParams(iconSize, iconSize));
        int dotSize = iconSize / 3;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setSize(dotSize, dotSize);
        gd.setCornerRadius(iconSize / 6);
        gd.setColor(Color.parseColor("#FF4040"));
        mRedDotView = new View(context);
        // Hidden at first; only onAttachedToWindow or the listener make it visible.
        mRedDotView.setVisibility(GONE);
        mRedDotView.setBackground(gd);
        LayoutParams fl = new LayoutParams(dotSize, dotSize);
        // Anchors the dot to the icon frame's top-right corner.
        fl.gravity = Gravity.RIGHT | Gravity.TOP;
        ff.addView(mRedDotView, fl);
        ll.addView(ff, new LayoutParams(iconSize, LayoutParams.WRAP_CONTENT));
        CharSequence text = getText();
        // A null or empty text adds no TextView, so the column holds only the icon.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tv.setTextColor(Color.parseColor("#3c3c3c"));
            tv.setText(text);
            LinearLayout.LayoutParams tvLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvLL.topMargin = (int) (2 * context.getResources().getDisplayMetrics().density);//2dp
            ll.addView(tv, tvLL);
        }
        return ll;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRedDotGroup is called again here and on detach, so it must return the same value both
        // times, or the listener that is removed will not be the one that was added.
        if(getRedDotGroup() != -1) {
            // Takes the group's current state at once instead of waiting for a listener callback.
            mRedDotView.setVisibility(RedDotManager.getInstance().isGroupActive(getRedDotGroup()) ? VISIBLE : GONE);
            RedDotManager.getInstance().addListener(getRedDotGroup(), mRedDotListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(getRedDotGroup() != -1) {
            RedDotManager.getInstance().removeListener(getRedDotGroup(), mRedDotListener);
        }
    }

    /**
     * The widget registered itself as its own click listener in the constructor, so setting a
     * different OnClickListener stops triggerAction from running.
     */
    @Override
    public void onClick(View v) {
        triggerAction();
    }

}
