/*
 * Abstract ViewGroup base for settings rows. It reads display density and width, and builds an
 * arrow image and an error TextView that are never added as children. Instead they are measured in
 * onMeasure, placed in onLayout and drawn in dispatchDraw on top of the subclass's children.
 * onMeasure sets the height from the subclass's getWishedHeight, and onLayout delegates child
 * placement to the abstract childLayout. A bottom divider, solid or dotted, is drawn after the
 * children unless turned off.
 */
package com.taobao.tao.sku.widget.richsettingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 所有可配置的自定义view必须继承此父类
 * <p>可配置的View类型包括
 * <li>{@link #RICHTEXT}
 * <li>{@link #CLASSICTEXT}
 * <li>{@link #SLIDEVIEW}
 * <li>{@link #CHECKBUTTON}
 * <li>{@link #EDITTEXT}
 * <li>{@link #AREATITLE}
 * <li>{@link #SELECTVIEW}
 * <li>{@link #RADIOBOX}
 * <li>{@link #CHECKBOX}
 */
@Deprecated
public abstract class RichSettingsView extends ViewGroup {

    /**
     * Row type codes 1 to 9, named in the class doc.
     */
    public static final int RICHTEXT = 1;
    /**
     * 提供键值对显示的控件，左键右值。
     * 对应 {@link com.taobao.tao.sku.widget.richsettingview.ClassicTextView}
     */
    public static final int CLASSICTEXT = 2;
    public static final int SLIDEVIEW = 3;
    public static final int CHECKBUTTON = 4;
    public static final int EDITTEXT = 5;
    public static final int AREATITLE = 6;

    public static final int SELECTVIEW = 7;
    public static final int RADIOBOX = 8;
    public static final int CHECKBOX = 9;
    /**
     * In dp; init scales it by density into mHorizontalPadding.
     */
    public static final int HORIZONTAL_PADING_RAW = 8;

    /**
     * Values for dividerType. Any other value makes drawLine draw nothing.
     */
    public static final int DOTTED = 2;
    public static final int SOLID = 1;
    /**
     * No alpha byte; drawLine rebuilds it as an opaque colour.
     */
    public static final int DIVIDER_COLOR = 0xe5e5e5;
    private int mAttr_type = -1;
    private String mAttr_title;
    private String mAttr_content;
    private int mAttr_titleDrawableRight;

    /**
     * Pixel width of the whole display, not of this view. Subclasses size children from it, and
     * the arrow is placed from it.
     */
    protected int mScreenWidth;
    /**
     * Wished height from the last measure pass, returned by getDefaultHeight. It is 0 before the
     * first measure.
     */
    private int mHeight;
    private View arrow_expend_right;
    private TextView errToast;//Error Message
    /**
     * 8dp in pixels, for example 24px at density 3.
     */
    protected int mHorizontalPadding;
    protected float mScreenDensity;
    private int dividerColor = DIVIDER_COLOR;
    private boolean showDividerFlag = true;
    private int dividerType = SOLID;


    public RichSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public RichSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RichSettingsView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundResource(2131233325);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        mScreenDensity = metrics.density;
        mScreenWidth = metrics.widthPixels;
        mHorizontalPadding = (int) (HORIZONTAL_PADING_RAW * mScreenDensity);

        arrow_expend_right = new ImageView(context);
        // Arrow box of 8 x 12 dp.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (8 * mScreenDensity), (int) (12 * mScreenDensity));
        arrow_expend_right.setLayoutParams(params);
        arrow_expend_right.setBackgroundResource(2131232185);
        arrow_expend_right.bringToFront();

        errToast = new TextView(context);
        errToast.setGravity(Gravity.CENTER);
        errToast.setTextColor(getResources().getColor(2131100451));
        errToast.setBackgroundResource(2131100383);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errToast.setLayoutParams(params);
        // Hidden until showErrInfo.
        errToast.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the spec. The height is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured directly because they are not children, so getChildCount does not cover them.
        measureChild(arrow_expend_right, widthMeasureSpec, heightMeasureSpec);
        measureChild(errToast, widthMeasureSpec, heightMeasureSpec);
        mHeight = getWishedHeight();
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // Under AT_MOST 500 a wished 144 stays 144. Under EXACTLY 200 it becomes 200.
        int height = resolveSize(mHeight, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Subclass children, the error text and the arrow are placed on every pass, so a child
        // measured anew within the same bounds takes its new size.
        childLayout(l, t, r, b);
        // The error text sits at the bottom edge across the measured width.
        errToast.layout(0, b - t - errToast.getMeasuredHeight(), getMeasuredWidth(), b - t);

        // The right edge is at screen width minus padding. The arrow is centred in the wished
        // height, not the actual height. At density 3 with a 24x36 arrow it spans x 1032 to 1056
        // and y 54 to 90.
        arrow_expend_right.layout(mScreenWidth - mHorizontalPadding - arrow_expend_right.getMeasuredWidth(), (getWishedHeight() - arrow_expend_right.getMeasuredHeight()) / 2, mScreenWidth - mHorizontalPadding, (getWishedHeight() - arrow_expend_right.getMeasuredHeight()) / 2 + arrow_expend_right.getMeasuredHeight());

    }

    /**
     * 在此方法中布局自己的child view，子类无需重写{@link #onLayout(boolean, int, int, int, int)}。
     * {@link #onLayout(boolean, int, int, int, int)}在每次布局时都会调用该方法。
     *
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    public abstract void childLayout(int l, int t, int r, int b);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the divider, error and arrow appear above them.
        super.dispatchDraw(canvas);
        if (showDividerFlag) {
            // The last pixel row of the view.
            drawLine(canvas, 0, getHeight() - 1, getWidth(), getHeight() - 1);
        }
        if (errToast.getVisibility() == View.VISIBLE) {
            drawChild(canvas, errToast, getDrawingTime());
        }
        if (arrow_expend_right.getVisibility() == View.VISIBLE) {
            drawChild(canvas, arrow_expend_right, getDrawingTime());
        }
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        if (dividerType == SOLID) {
            Paint linePaint = new Paint();
            linePaint.setStrokeWidth(1);
            // Forces full alpha, since the colour is stored without it.
            linePaint.setColor(Color.rgb(Color.red(dividerColor), Color.green(dividerColor), Color.blue(dividerColor)));
            canvas.drawLine(x1, y1, x2, y2, linePaint);
        } else if (dividerType == DOTTED) {
            // The tile is decoded on every draw and recycled after use.
            Bitmap dot = BitmapFactory.decodeResource(getResources(), 2131232191);
            // Ceiling division so the tiles cover the full screen width. For example, 1080 with a
            // 7px dot gives (1080 + 6) / 7 = 155 tiles, which cover 1085px.
            int width = (mScreenWidth + dot.getWidth() - 1) / dot.getWidth();
            for (int i = 0; i < width; i++) {
                // Each tile's top is shifted down by density pixels from flush with the bottom.
                canvas.drawBitmap(dot, i * dot.getWidth(), getHeight() - dot.getHeight() + mScreenDensity, null);
            }
            dot.recycle();
        }
    }

    /**
     * No invalidate, so the new type shows on the next draw. setDividerColor and showDivider
     * behave the same way.
     */
    public void setDividerType(int type) {
        dividerType = type;

    }

    public void setArrowRightVisibility(int visibility) {
        arrow_expend_right.setVisibility(visibility);
    }


    private void createView(int type, Context context, int style) {
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public int getDefaultHeight() {
        // Valid only after a measure pass.
        return mHeight;
    }

    /**
     * Desired row height in pixels, used by onMeasure and for centring the arrow.
     */
    public abstract int getWishedHeight();

    public void showErrInfo(String info) {
        errToast.setText(info);
        errToast.setVisibility(VISIBLE);
        // Redraw only, with no relayout. The text keeps the bounds from the last layout pass and
        // is drawn by dispatchDraw when visible.
        invalidate();
    }

    public void hideErrInfo() {
        errToast.setVisibility(GONE);
        invalidate();
    }

    public void showDivider(boolean flag) {
        showDividerFlag = flag;
    }

}
