/*
 * Draws a document node tree onto a Canvas at a chosen time that the caller sets, not one taken
 * from a running clock. setDocument builds the document's ValueAnimators through AnimatorBuilder.
 * setProgress seeks the animators whose time window holds the target time and then invalidates.
 * draw gives the canvas, the bounds and the stored progress to its own ShapeRenderer. The
 * Animatable methods do nothing, so the drawing changes only when setProgress or setDocument is
 * called.
 */
package app.support;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.impl.graphics.AnimatorBuilder;

public class AnimatedDocumentDrawable extends DrawableBase implements Animatable {

    public AnimatedDocumentDrawable() {
    }


    public void setFontResolver(TypefaceResolver fontResolver) {
        this.renderer.setFontResolver(fontResolver);
    }

    public void setDocument(Node2 node2) {
        this.document = node2;

        if (null != this.document) {
            ValueAnimator[] valueAnimators = new AnimatorBuilder().build(this.document);
            // Animators are kept only while a document is set, and a null document clears them, so
            // setProgress then seeks nothing.
            animators = valueAnimators;

        } else {
            animators = null;
        }

        invalidateSelf();
    }

    public void setProgress(float progress) {

        this.progress = progress;


        if (null != animators) {
            // Progress is multiplied by 1000 to get the seek time in animator milliseconds, so
            // 1.25 becomes 1250.
            long targetTime = (long) (progress * 1000);

            for (ValueAnimator animator : animators) {
                long startTime = animator.getStartDelay();
                long endTime = startTime + animator.getDuration();
                // The window is half-open. With a start delay of 1000 and a duration of 500, a
                // target of 1250 seeks to play time 250, while a target of 1500 falls outside and
                // leaves that animator untouched.
                if (startTime <= targetTime && targetTime < endTime) {
                    animator.setCurrentPlayTime(targetTime - startTime);
                }
            }
        }

        invalidateSelf();
    }

    public boolean hasAnimations() {
        return null != animators && 0 < animators.length;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (null == this.document) {
            return;
        }

        // The save/restore pair keeps any canvas state left behind by rendering from reaching the
        // caller's canvas.
        canvas.save();

        this.renderer.setCanvas(canvas);

        Rect bounds = getBounds();

        // The viewport comes from the drawable's bounds, so the size the host gives it decides the
        // drawing scale.
        this.renderer.setViewport(bounds.width(), bounds.height());

        this.renderer.renderNode(this.document, this.progress);

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size is 1x1, so the drawable carries no real size of its own and relies on
        // its bounds.
        return 1;
    }

    @Override
    public int getIntrinsicWidth() {
        return 1;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    private Node2 document;

    private ValueAnimator[] animators;

    private float progress;

    private final ShapeRenderer renderer = new ShapeRenderer();
}
