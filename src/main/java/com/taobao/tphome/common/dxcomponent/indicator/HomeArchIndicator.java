/*
 * Draws one filled rectangle, the thumb, whose bounds refreshScrollIndicator computes from a
 * progress fraction and the indicator type. Callers set the type, page count and color, then call
 * refreshScrollIndicator as scrolling moves; onDraw only paints the last computed rectangle. The
 * NORMAL types draw a thumb one page wide that slides along the width, while the PROGRESS types
 * draw a bar growing from the left edge.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class HomeArchIndicator extends View {
    /**
     * Integer codes map to constants through typeByValue; getType returns null for a code with no
     * constant.
     */
    public enum TYPE {
        //ProgressIndicator
        PROGRESS_PAGE(10),
        PROGRESS_LINEAR(11),

        //NormalIndicator
        NORMAL_PAGE(20),
        NORMAL_LINEAR(21);


        private final int value;
        TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        private static final Map<Integer, TYPE> typeByValue = new HashMap<Integer, TYPE>();

        static {
            for (TYPE type : values()) {
                typeByValue.put(type.value, type);
            }
        }

        public static TYPE getType(int value) {
            return typeByValue.get(value);
        }
    }

    /**
     * Divides the width into page-sized thumbs for both NORMAL types.
     */
    private int numberOfPages;

    private int scrollBarThumbColor = Color.BLACK;

    private Paint rectPaint;

    /**
     * Empty until the first refresh, so nothing is drawn before then.
     */
    private RectF thumbRectF = new RectF();

    private TYPE indicatorType = TYPE.NORMAL_LINEAR;

    public HomeArchIndicator(Context context) {
        this(context, null);
    }

    public HomeArchIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeArchIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setIndicatorType(TYPE type) {
        this.indicatorType = type;
    }

    public TYPE getIndicatorType() {
        return this.indicatorType;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setScrollBarThumbColor(int scrollBarThumbColor) {
        this.scrollBarThumbColor = scrollBarThumbColor;
    }

    public void refreshScrollIndicator(double progress) {
        // Uses the measured size, which is 0 before the view has been laid out.
        refreshScrollIndicator(progress, getMeasuredWidth(), getMeasuredHeight());
    }

    public void refreshScrollIndicator(double progress, int width, int height) {
        // Clamps progress to the range 0 to 1.
        progress = Math.min(progress, 1.0);
        progress = Math.max(progress, 0.0);

        if (TYPE.NORMAL_LINEAR == this.indicatorType) {
            int oncePageWidth = (int)((double) width / this.numberOfPages);
            // The thumb travels over the width minus its own size, e.g. width 300 and 3 pages give
            // a 100-wide thumb; progress 0.5 puts it at 100 to 200 and progress 1 at 200 to 300.
            int left = (int) ((width - oncePageWidth) * progress);
            thumbRectF.set(left, 0, left + oncePageWidth, height);

        } else if (TYPE.NORMAL_PAGE == this.indicatorType) {
            int oncePageWidth = (int)((double) width / this.numberOfPages);
            // Here the left edge is the full width times progress, e.g. width 300, 3 pages and
            // progress 0.5 give 150 to 250.
            int left = (int) (width * progress);
            thumbRectF.set(left, 0, left + oncePageWidth, height);

        } else if (TYPE.PROGRESS_LINEAR == this.indicatorType) {
            // Bar width follows progress directly, e.g. width 300 and progress 0.25 fill 0 to 75;
            // PROGRESS_PAGE does the same.
            int left = (int) (width * progress);
            thumbRectF.set(0, 0, left, height);

        } else if (TYPE.PROGRESS_PAGE == this.indicatorType) {
            int left = (int) (width * progress);
            thumbRectF.set(0, 0, left, height);

        }

        // Schedules onDraw so the new rectangle appears.
        invalidate();

        return;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is applied at draw time, so setScrollBarThumbColor takes effect on the next
        // redraw.
        rectPaint.setColor(scrollBarThumbColor);
        canvas.drawRect(thumbRectF, rectPaint);

        return;
    }


}
