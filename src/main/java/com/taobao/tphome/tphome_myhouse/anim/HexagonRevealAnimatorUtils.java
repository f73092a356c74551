/*
 * Supplies the pieces of a hexagon-shaped reveal: an evaluator that blends two Hexagon values, and
 * a view feature that clips its host's drawing to a hexagon outline. Each new Hexagon goes to
 * HexagonClipFeature.setHexagon. That call rebuilds a Path from the center and side length, then
 * invalidates the host view. On the next draw, beforeDraw clips the canvas to that path, so only
 * the hexagon interior is painted. Each method checks a static IpChange hook first, and forwards
 * to ipc$dispatch when one is set.
 */
package com.taobao.tphome.tphome_myhouse.anim;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.features.AbsFeature;

/**
 * 六边形揭示动画相关的工具
 */
public class HexagonRevealAnimatorUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Computed once when the class loads; configurePath uses it to derive the hexagon's
     * half-width.
     */
    private static double sqrt3 = Math.sqrt(3);

    public static double getSqrt3() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("a.()D", new Object[0])).doubleValue();
        }
        return sqrt3;
    }

    //在两个六边形之间按比例插值中心点和边长
    private static TypeEvaluator<Hexagon> hexagonEvaluator = new TypeEvaluator() {
        public static transient volatile IpChange $ipChange;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return interpolate(fraction, (Hexagon) startValue, (Hexagon) endValue);
            else
                return $ipChange.ipc$dispatch("evaluate.(FLjava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, new Float(fraction), startValue, endValue});
        }

        public Hexagon interpolate(float fraction, Hexagon startValue, Hexagon endValue) {
            if ($ipChange == null || !($ipChange instanceof IpChange))
                ;
            else
                return (Hexagon) $ipChange.ipc$dispatch("a.(FLcom/taobao/tphome/tphome_myhouse/anim/Hexagon;Lcom/taobao/tphome/tphome_myhouse/anim/Hexagon;)Lcom/taobao/tphome/tphome_myhouse/anim/Hexagon;", new Object[]{this, new Float(fraction), startValue, endValue});
            Point startCenter = startValue.getCenter();
            float startSideLength = startValue.getSideLength();
            Point endCenter = endValue.getCenter();
            float endSideLength = endValue.getSideLength();
            // Each coordinate is truncated toward zero, e.g. fraction 0.5, start x 100, end x 301:
            // 0.5 * 201 = 100.5 becomes 100, giving x 200; a new Point and Hexagon are allocated
            // and the inputs are left unchanged.
            int newCenterX = startCenter.x + (int) (fraction * (endCenter.x - startCenter.x));
            int newCenterY = startCenter.y + (int) (fraction * (endCenter.y - startCenter.y));
            // Kept as a float without rounding; a fraction below 0 or above 1 extrapolates past
            // the endpoints.
            float newSideLength = startSideLength + fraction * (endSideLength - startSideLength);
            return new Hexagon(new Point(newCenterX, newCenterY), newSideLength);
        }
    };

    //按六边形路径裁切宿主View的绘制
    public static class HexagonClipFeature extends AbsFeature<View> implements CanvasCallback {
        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(HexagonClipFeature hexagonClipFeature, String s, Object... o) throws InstantReloadException {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s, s.hashCode(), "com/taobao/tphome/tphome_myhouse/anim/HexagonRevealAnimatorUtils$HexagonClipFeature"));
        }

        /**
         * Last value passed to setHexagon; the clip path is derived from it.
         */
        private Hexagon hexagon;
        /**
         * Null whenever hexagon is null, which turns clipping off; otherwise one Path object is
         * reused and reset on each rebuild.
         */
        private Path mPath;

        /**
         * Reads no attributes; without the hook the feature needs no setup from the view's
         * constructor.
         */
        @Override
        public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return;
            else $ipChange.ipc$dispatch("constructor.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyleAttr)});
        }

        @Override
        public void beforeOnDraw(Canvas canvas) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("beforeOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void beforeDraw(Canvas canvas) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("beforeDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
                return;
            }
            // Clips only when a path exists; the clip is applied before the host's drawing on this
            // canvas, so later drawing is limited to the hexagon interior.
            if (mPath != null) {
                canvas.clipPath(mPath);
            }
        }

        @Override
        public void beforeDispatchDraw(Canvas canvas) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("beforeDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});

            }
        }

        @Override
        public void afterDispatchDraw(Canvas canvas) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return;
            else $ipChange.ipc$dispatch("afterDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }

        @Override
        public void afterDraw(Canvas canvas) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return;
            else $ipChange.ipc$dispatch("afterDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }

        @Override
        public void afterOnDraw(Canvas canvas) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) return;
            else $ipChange.ipc$dispatch("afterOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }

        public void setHexagon(Hexagon hexagon) {
            if ($ipChange == null || !($ipChange instanceof IpChange))
                ;
            else {
                $ipChange.ipc$dispatch("setHexagon.(Lcom/taobao/tphome/tphome_myhouse/anim/Hexagon;)V", new Object[]{this, hexagon});
                return;
            }
            // The path is rebuilt before invalidating so the redraw already sees the new shape.
            this.hexagon = hexagon;
            configurePath();
            // Passing null clears the path and skips invalidate, so the last clipped frame stays
            // until something else redraws the host; no host also means no invalidate.
            if (mHost != null && mPath != null) {
                mHost.invalidate();
            }

        }

        /**
         * Builds a hexagon with vertices at the top and bottom (center y ± sideLength) and flat
         * left and right sides at center x ± semiWidth.
         */
        private void configurePath() {
            if ($ipChange == null || !($ipChange instanceof IpChange))
                ;
            else {
                $ipChange.ipc$dispatch("configurePath.()V", new Object[]{this});
                return;
            }
            if (hexagon == null) {
                mPath = null;
                return;
            }
            if (mPath == null) {
                mPath = new Path();
            }
            mPath.reset();

            Point center = hexagon.getCenter();
            int centerX = center.x;
            int centerY = center.y;
            float sideLength = hexagon.getSideLength();
            // Half the flat-to-flat width is s * √3 / 2, e.g. s = 100 gives about 86.6, so the
            // vertices are (cx, cy-100), (cx-86.6, cy-50), (cx-86.6, cy+50), (cx, cy+100),
            // (cx+86.6, cy+50), (cx+86.6, cy-50).
            float semiWidth = (float) (sideLength * HexagonRevealAnimatorUtils.getSqrt3() / 2f);
            mPath.moveTo(centerX, centerY - sideLength);//TOP
            mPath.lineTo(centerX - semiWidth, centerY - sideLength / 2);
            mPath.lineTo(centerX - semiWidth, centerY + sideLength / 2);
            mPath.lineTo(centerX, centerY + sideLength);//BOTTOM
            mPath.lineTo(centerX + semiWidth, centerY + sideLength / 2);
            mPath.lineTo(centerX + semiWidth, centerY - sideLength / 2);
            // Ends back at the top vertex instead of calling close(); clipPath uses the filled
            // interior, so the outline acts as a closed shape.
            mPath.lineTo(centerX, centerY - sideLength);//TOP
        }
    }
}
