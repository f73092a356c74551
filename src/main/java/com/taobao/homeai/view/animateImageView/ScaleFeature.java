/*
 * Scales a host view's drawing about a chosen pivot through the uikit feature callbacks. setScale
 * and setCenter store the factor and the pivot, and beforeDraw applies them with Canvas.scale, so
 * what is drawn after it in that pass is scaled. Neither setter requests a redraw, so a new value
 * shows only on the next draw pass. The fields start at 0, so until setScale is called the view is
 * drawn at zero scale and cannot be seen. The remaining canvas and layout callbacks do nothing
 * themselves beyond the $ipChange forward.
 */
package com.taobao.homeai.view.animateImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class ScaleFeature extends AbsFeature<View> implements CanvasCallback, LayoutCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * Applied to both axes, so the scaling is always uniform.
     */
    private float mScale;
    /**
     * Pivot in the canvas's coordinates, the one point left in place by the scaling.
     */
    private float mCenterX;
    private float mCenterY;

    public void setScale(float scale) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScale.(F)V", new Object[]{this, new Float(scale)});
        } else {
            this.mScale = scale;
        }
    }

    public void setCenter(float centerX, float centerY) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCenter.(FF)V", new Object[]{this, new Float(centerX), new Float(centerY)});
            return;
        }
        this.mCenterX = centerX;
        this.mCenterY = centerY;
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            // Points move away from the pivot by the scale factor. With scale 2 and centre (50,
            // 50), a point at (60, 50) is drawn at (50 + 10 * 2, 50) = (70, 50).
            canvas.scale(this.mScale, this.mScale, this.mCenterX, this.mCenterY);
        }
    }

    /**
     * Never returns: it throws InstantReloadException naming the requested string and its hash
     * code.
     */
    public static Object ipc$super(ScaleFeature feature, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/homeai/view/animateImageView/ScaleFeature"));
    }

    /**
     * Leaves the canvas untouched, so the scale set in beforeDraw is the only change this feature
     * makes to drawing.
     */
    @Override
    public void beforeDispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }

    @Override
    public void afterDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }

    /**
     * Reads no attributes, so scale and pivot come only from the two setters.
     */
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("constructor.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyle)});
        }
    }

    @Override
    public void beforeOnLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeOnLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
        }
    }

    /**
     * Layout changes do not move the pivot; a caller must call setCenter again after a resize if
     * the pivot should follow the view.
     */
    @Override
    public void afterOnLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterOnLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
        }
    }
}
