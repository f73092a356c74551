package app.support;

import android.graphics.Canvas;

/** A feature that draws over its view's picture. */
public interface CanvasDrawable {
    void draw(Canvas canvas);
}
