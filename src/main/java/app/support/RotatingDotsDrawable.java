/*
 * Draws a spinner of twelve capsule-shaped dots around the centre of its bounds. While animating,
 * it turns in 30-degree steps. The ValueAnimator built in the constructor updates angle and calls
 * invalidateSelf, so draw repaints at the new rotation. start and stop only start or cancel that
 * animator, so the owner must call them. Color and color filter both go to the one shared Paint.
 */
package app.support;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public class RotatingDotsDrawable extends Drawable implements Animatable {

    private Paint paint;
    private Path path;
    private int angle = 0;

    private ValueAnimator animator;

    public RotatingDotsDrawable() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
        setupAnimator();
    }

    public void setDotColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);

        // The dot radius is a twentieth of the width, with a minimum of 1 px. At a width of 200
        // the radius is 10 and each capsule spans x 140 to 200.
        final int dotWidth = Math.max(1, width / 20);
        for (int i = 0; i < 12; i++) {
            path.reset();
            path.addCircle(width - dotWidth, height / 2, dotWidth, Path.Direction.CW);
            path.addRect(width - dotWidth * 5, height / 2 - dotWidth, width - dotWidth, height / 2 + dotWidth, Path.Direction.CW);
            path.addCircle(width - dotWidth * 5, height / 2, dotWidth, Path.Direction.CW);
            // Alpha rises from 85 for the first dot to 255 for the last, because 0x11 * 16 = 272
            // is clamped to 255.
            paint.setAlpha(Math.min(255, 0x11 * (i + 5)));
            // Each dot is turned a further 30 degrees, so twelve dots cover the full circle. The
            // restore afterwards undoes every rotation.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    private void setupAnimator() {
        // The range 30 to 3600 over 10 s is ten full turns. Snapped to 30 degrees, the spinner
        // advances one step about every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = ((Integer) animation.getAnimatedValue()).intValue();
                // 按 30 度一格跳动
                angle = currentValue / 30 * 30;
                invalidateSelf();
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void start() {
        // Guarding on isRunning stops a repeated start from restarting the rotation from its
        // beginning.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

}
