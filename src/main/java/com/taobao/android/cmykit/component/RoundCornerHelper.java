/*
 * Rounds a view's corners in one of two ways, chosen by setRadii. On API 22 and later, when the
 * four radii fit a single-radius shape, it installs a ViewOutlineProvider and clips to the
 * outline. The fitting shapes are all four equal, or only the top, bottom, left or right pair
 * rounded. In that case isClipped reports true and nothing more is needed. Otherwise it prepares
 * two paints, and while drawing the owning view must call saveLayer before its content and
 * drawCorners after it. drawCorners erases the corner areas on the offscreen layer and restores
 * the canvas. Both paths read the radii stored in fields.
 */
package com.taobao.android.cmykit.component;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角Helper类
 */
public class RoundCornerHelper {




    // 是否已通过轮廓裁剪
    private boolean clipped = false;


    /**
     * Callers use this to choose between the outline path and the saveLayer/drawCorners path. The
     * paints those methods use exist only when this is false after setRadii.
     */
    public boolean isClipped() {
        return clipped;
    }

    /**
     * Created only in the fallback branch of applyOutlineClip; they stay unset when outline
     * clipping is chosen.
     */
    private Paint layerPaint;
    private Paint clipPaint;

    // 圆角半径
    private float topLeft, topRight, bottomLeft, bottomRight;

    /**
     * 裁剪
     */
    private void applyOutlineClip(View view) {
        if (isOutlineSupported()) {
            // Outline.setRoundRect takes one radius, so only these shapes can be expressed. Radii
            // are truncated to int, so 12.7 becomes 12.
            if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight) {
                final int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
                clipped = true;
                return;
            } else if (topLeft == topRight && bottomLeft == 0 && bottomRight == 0) {
                final int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Top pair only: the rect starts one radius above the view and is shifted
                        // down by radius, ending as (0, 0, width, height + radius). The lower
                        // rounded corners then sit below the view and are clipped away. With
                        // radius 20 and height 100, the rounded bottom spans y 100 to 120.
                        outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                        outline.offset(0, radius);
                    }
                });
                view.setClipToOutline(true);
                clipped = true;
                return;
            } else if (bottomLeft == bottomRight && topLeft == 0 && topRight == 0) {
                final int radius = (int) bottomLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Bottom pair only: after the offset the rect is (0, -radius, width,
                        // height), which places the top rounded corners above the view.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                        outline.offset(0, -radius);
                    }

                });
                view.setClipToOutline(true);
                clipped = true;
                return;
            } else if (topLeft == bottomLeft && topRight == 0 && bottomRight == 0) {
                final int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Left pair only: after the offset the rect is (0, 0, width + radius,
                        // height), which pushes the right-hand rounded corners past the right
                        // edge.
                        outline.setRoundRect(-radius, 0, view.getWidth(), view.getHeight(), radius);
                        outline.offset(radius, 0);
                    }

                });
                view.setClipToOutline(true);
                clipped = true;
                return;
            }  else if (topRight == bottomRight && topLeft == 0 && bottomLeft == 0) {
                final int radius = (int) topRight;
                view.setOutlineProvider(new ViewOutlineProvider() {

                    @SuppressLint("NewApi")
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Right pair only: after the offset the rect is (-radius, 0, width,
                        // height), which pushes the left-hand rounded corners past the left edge.
                        outline.setRoundRect(0, 0, view.getWidth() + radius, view.getHeight(), radius);
                        outline.offset(-radius, 0);
                    }

                });
                view.setClipToOutline(true);
                clipped = true;
                return;
            }
        }

        // 无法用轮廓裁剪时，改用画笔在图层上抠掉四个角
        if (clipped) {
            // Clears a clip left by an earlier setRadii call, so the outline and the painted
            // corners are not both in effect.
            view.setClipToOutline(false);
            clipped = false;
        }
        clipPaint = new Paint();
        // DST_OUT with an opaque source clears the destination wherever a path is drawn. The
        // colour itself never shows; only its full alpha matters.
        clipPaint.setColor(0xFFFFFFFF);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // The paint passed to saveLayer has no transfer mode, so the layer is composited back
        // normally on restore.
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * 设置圆角大小
     */
    public void setRadius(View view, float radius) {
        // Equal radii take the first outline case whenever outline clipping is supported.
        setRadii(view, radius, radius, radius, radius);
    }

    /**
     * 设置每个角的圆角大小
     *
     * @param topLeft     -左上角圆角半径
     * @param topRight    -右上角圆角半径
     * @param bottomLeft  -左下角圆角半径
     * @param bottomRight -右下角圆角半径
     */
    public void setRadii(View view, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        // The radii must be stored before applyOutlineClip reads them. Calling this again
        // reselects the path and refreshes isClipped.
        applyOutlineClip(view);
    }

    /**
     * 创建图层
     */
    public void saveLayer(View view, Canvas canvas) {
        // The offscreen layer limits the DST_OUT erasing to what the view drew since this call.
        // The cleared corners then become transparent over whatever lies beneath, instead of
        // erasing pixels below the view. The layer spans the whole canvas.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    }

    /**
     * 画四个角
     */
    public void drawCorners(View view, Canvas canvas) {
        drawTopLeft(view, canvas);
        drawTopRight(view, canvas);
        drawBottomLeft(view, canvas);
        drawBottomRight(view, canvas);
        // This restore pops the layer pushed by saveLayer, so each drawCorners call needs exactly
        // one saveLayer before it.
        canvas.restore();
    }

    /**
     * 画左上角
     */
    private void drawTopLeft(View view, Canvas canvas) {
        // A radius of zero or less skips the corner. The path runs from (0, r) to the corner point
        // and on to (r, 0), then arcs back along the circle, enclosing only the sliver outside the
        // curve.
        if (topLeft > 0) {
            Path path = new Path();
            path.moveTo(0, topLeft);
            path.lineTo(0, 0);
            path.lineTo(topLeft, 0);
            // Starting at -90 degrees, the top point of the oval, a sweep of -90 ends at 180
            // degrees, the point (0, r), which closes the sliver.
            path.arcTo(new RectF(0, 0, topLeft * 2, topLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 画右上角度
     */
    private void drawTopRight(View view, Canvas canvas) {
        if (topRight > 0) {
            // The same sliver mirrored to the right edge using the view's width: the arc starts at
            // 0 degrees, the point (width, r), and sweeps back to -90.
            int width = view.getWidth();
            Path path = new Path();
            path.moveTo(width - topRight, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRight);
            path.arcTo(new RectF(width - topRight * 2, 0, width, topRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 画左下角
     */
    private void drawBottomLeft(View view, Canvas canvas) {
        if (bottomLeft > 0) {
            // The bottom corners are measured from the view's current height; the arcs sweep +90,
            // running counter to the top corners.
            int height = view.getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeft);
            path.lineTo(0, height);
            path.lineTo(bottomLeft, height);
            path.arcTo(new RectF(0, height - bottomLeft * 2, bottomLeft * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 画右下角
     */
    private void drawBottomRight(View view, Canvas canvas) {
        if (bottomRight > 0) {
            int height = view.getHeight();
            int width = view.getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRight, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRight);
            path.arcTo(new RectF(width - bottomRight * 2, height - bottomRight * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }


    public boolean isOutlineSupported() {
        // Outline clipping is used only from API level 22 upward; below that the painted fallback
        // applies.
        return Build.VERSION.SDK_INT >= 22;
    }
}
