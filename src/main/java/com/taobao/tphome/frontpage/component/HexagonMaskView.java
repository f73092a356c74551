/*
 * Dims its content with a translucent black child view and limits drawing to a path parsed from an
 * SVG string. init parses the path, derives a fixed scale from the screen width and a width/1.33
 * height, and adds the mask child. dispatchDraw applies that scale and clip before the children
 * draw.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.frontpage.util.SvgPathUtil;

/**
 * @Description 六边形蒙层
 */
public class HexagonMaskView extends FrameLayout {

    private Path mBitmapPath = new Path();

    private int viewWidth;
    private int viewHeight;

    /**
     * Coordinates are in the path's own units; their bounds in svgRectF set the scale.
     */
    private String pathSvg = "M0,0 L750,0 L750,452.307692 L403.188508,552.061644 C385.153629,557.249046 366.023021,557.257024 347.983822,552.084666 L0,452.307692 L0,452.307692 L0,0 Z";

    private RectF svgRectF = new RectF();

    private float mScale = Float.NaN;

    public HexagonMaskView(@NonNull Context context) {
        this(context, null);
    }

    public HexagonMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewWidth = DisplayUtils2.getScreenSize().x;
        viewHeight = (int) (viewWidth / 1.33f);
        mBitmapPath = SvgPathUtil.parsePath(pathSvg);
        mBitmapPath.computeBounds(svgRectF, true);
        // Computed once from screen size, not the measured size; the smaller ratio keeps the whole
        // path inside the view.
        mScale = Math.min(viewWidth / svgRectF.width(), viewHeight / svgRectF.height());

        View maskView=new View(getContext());
        // Black at alpha 0x33, i.e. 51/255, about 20% opacity, added with default FrameLayout
        // params.
        maskView.setBackgroundColor(Color.parseColor("#33000000"));
        addView(maskView);
    }



    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!Float.isNaN(mScale)) {
            // The scale also applies to the children's drawing, not just the clip, so clipPath
            // works in path units.
            canvas.scale(mScale, mScale);
            canvas.clipPath(mBitmapPath);
        }
        super.dispatchDraw(canvas);
    }

}
