/*
 * Clips a remotely loaded image to a pointy-top hexagon that fits the view's bounds, with an
 * optional fill behind it and an optional outline on top, and reacts only to touches inside the
 * shape. onSizeChanged builds hexagonPath and the matching hexagonRegion; onDraw and onTouchEvent
 * both depend on them, so until the view has a size the path is empty and every touch is refused.
 * Colour and corner setters only store values and invalidate.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * @Description 六边形图片：图片裁成尖顶六边形，可带填充色与描边，只有六边形内的点击才回调
 */
public class HexagonImageView extends TUrlImageView {

    public interface OnHexagonClickListener {
        void onClick(View view);
    }

    private final Path hexagonPath = new Path();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Region hexagonRegion = new Region();
    /**
     * A value of 0 means no fill; onDraw skips the fill pass then. The same holds for borderColor
     * and the outline.
     */
    private int fillColor;
    private int borderColor;
    private float borderWidth;
    private float corner;
    private OnHexagonClickListener listener;

    public HexagonImageView(Context context) {
        this(context, null);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is fixed at 1.5dp here and also sets the inset used when the hexagon is
        // built.
        borderWidth = DisplayUtils2.dpToPx(1.5f);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * 六边形顶点的圆角半径（px）
     */
    public void setCorner(float corner) {
        this.corner = corner;
        // Both paints share one effect so fill and outline round the same vertices; a corner of 0
        // or less clears it, leaving sharp vertices. The image clip in onDraw uses the path
        // itself, not a paint.
        CornerPathEffect effect = corner > 0 ? new CornerPathEffect(corner) : null;
        fillPaint.setPathEffect(effect);
        borderPaint.setPathEffect(effect);
        invalidate();
    }

    public void setOnHexagonClickListener(OnHexagonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is inset by half the stroke so the outline stays inside the view. Example:
        // w=100, h=120, borderWidth 3 gives vertices (50,1.5), (98.5,30.75), (98.5,89.25),
        // (50,118.5), (1.5,89.25), (1.5,30.75), since quarter = 117/4 = 29.25.
        float inset = borderWidth / 2;
        float cx = w / 2f;
        float top = inset;
        float bottom = h - inset;
        float left = inset;
        float right = w - inset;
        float quarter = (bottom - top) / 4f;
        hexagonPath.reset();
        hexagonPath.moveTo(cx, top);
        hexagonPath.lineTo(right, top + quarter);
        hexagonPath.lineTo(right, bottom - quarter);
        hexagonPath.lineTo(cx, bottom);
        hexagonPath.lineTo(left, bottom - quarter);
        hexagonPath.lineTo(left, top + quarter);
        hexagonPath.close();
        // The region mirrors the path, limited to the view's bounds, so hit tests match what is
        // drawn.
        hexagonRegion.setPath(hexagonPath, new Region(0, 0, w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order matters: fill below, then the image clipped to the hexagon, then the
        // outline on top of the image's edge.
        if (fillColor != 0) {
            fillPaint.setColor(fillColor);
            canvas.drawPath(hexagonPath, fillPaint);
        }
        canvas.save();
        canvas.clipPath(hexagonPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderColor != 0) {
            borderPaint.setColor(borderColor);
            canvas.drawPath(hexagonPath, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for points outside the hexagon lets the touch go to whatever lies
        // beneath; coordinates are truncated to whole pixels for the region test.
        if (!hexagonRegion.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        // The listener fires on the lift of a touch inside the shape; inside events return true so
        // the rest of the gesture keeps arriving here.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onClick(this);
        }
        return true;
    }
}
