/*
 * Draws a horizontal strip split into segments. Each segment's width is proportional to a weight
 * supplied by a StripDataSource, and each segment is painted with a drawable the source returns.
 */
package app.support;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SegmentedStripDrawable extends Drawable {
    public static final int KEY_WEIGHT_SUM = 0;
    public static final int KEY_WEIGHT = 2;

    /**
     * The source must be set before the first draw.
     */
    private StripDataSource source;

    private final Rect bounds = new Rect();

    public void setSource(StripDataSource source) {
        this.source = source;
    }

    @Override
    public void draw(Canvas canvas) {
        final int count = source.getSegmentCount();

        Rect area = getBounds();
        float baseX = area.left;
        // This is pixels per unit of weight. Example: a 300 px wide area with a total weight of 10
        // gives 30, so a segment of weight 2 spans 60 px.
        float bw = area.width() / source.getTotalWeight(KEY_WEIGHT_SUM);
        for (int i = 0; i < count; i++) {
            // The float edge accumulates and is truncated to int only when the bounds are set, so
            // rounding does not add up across segments.
            float endX = baseX + bw * source.getSegmentWeight(i, KEY_WEIGHT);
            bounds.set((int) baseX, area.top, (int) endX, area.bottom);
            // A zero-width segment is skipped, and its drawable is never requested.
            if (endX != baseX) {
                Drawable segment = source.getSegmentDrawable(i);
                segment.setBounds(bounds);
                segment.draw(canvas);
                baseX = endX;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // The strip always reports itself as opaque, and alpha and color filters are ignored.
        return PixelFormat.OPAQUE;
    }
}
