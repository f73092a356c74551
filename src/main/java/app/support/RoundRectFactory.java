/*
 * Creates a filled, anti-aliased ShapeDrawable shaped as a rounded rectangle in the given color.
 */
package app.support;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;

public class RoundRectFactory {

  public static ShapeDrawable createRoundRect(int cornersPixel, @ColorInt int color) {
    // The eight values are the x and y radii of the four corners, so every corner gets the same
    // circular radius.
    float[] outerR = new float[] { cornersPixel, cornersPixel, cornersPixel, cornersPixel,
        cornersPixel, cornersPixel, cornersPixel, cornersPixel };
    // Null inset and inner radii give a solid shape with no hole.
    RoundRectShape roundRectShape = new RoundRectShape(outerR, (RectF) null, (float[]) null);
    ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
    drawable.setAlpha(255);
    drawable.getPaint().setColor(color);
    drawable.getPaint().setAntiAlias(true);
    drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    return drawable;
  }
}
