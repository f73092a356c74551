/*
 * Draws colored bands over a thumbnail ruler to show where effect tracks lie on the timeline.
 * updateAlphas supplies the colors, keyed by tool item id. setStartGradient and setEndGradient
 * turn a track group into a horizontal step gradient, with one band per track and a transparent
 * band for each gap, and then invalidate the list. onDrawOver maps each gradient's unit width onto
 * the ruler content, using the RulerAdapter's scroll offset and content width, so the bands scroll
 * with the thumbnails.
 */
package app.support;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class GradientDecoration extends RecyclerView.ItemDecoration {
    private final RulerAdapter host;
    private final SparseIntArray alphaByItem = new SparseIntArray();
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();

    private LinearGradient startGradient;
    private LinearGradient endGradient;

    public GradientDecoration(RulerAdapter host) {
        this.host = host;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStartGradient(@Nullable TrackGroup parent, float totalTime) {
        this.startGradient = buildGradient(parent, totalTime);
        final RecyclerView recyclerView = host.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    public void setEndGradient(@Nullable TrackGroup parent, float totalTime) {
        this.endGradient = buildGradient(parent, totalTime);
        final RecyclerView recyclerView = host.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    /**
     * Colors are read only when a gradient is built, so call this before setStartGradient or
     * setEndGradient for new values to show. Each entry is the item's tint with its alpha
     * replaced.
     */
    public void updateAlphas(ToolItem[] items, int alpha) {
        alphaByItem.clear();
        for (final ToolItem item : items) {
            final int color = ColorUtils.setAlphaComponent(item.tintColor, alpha);
            alphaByItem.put(item.id, color);
        }
    }

    @Nullable
    private LinearGradient buildGradient(@Nullable TrackGroup parent, float totalTime) {
        if (null == parent) {
            return null;
        }
        List<EffectTrack> list = new ArrayList<>();
        float lastPos = 0;
        // Children are cast to EffectTrack and read in order. Whenever a track starts after the
        // previous one ended, a null entry marks the gap before it.
        for (Node2 node : parent.getChildNodes()) {
            EffectTrack track = (EffectTrack) node;
            if (track.getInPoint() > lastPos) {
                list.add(null);
            }
            list.add(track);
            lastPos = track.getOutPoint();
        }

        // Each stop marks where its band ends, as a fraction of totalTime. Example: one track from
        // 2 to 4 with totalTime 10 gives the entries {gap, track}, the stops {0.2, 0.4} and the
        // colors {0, trackColor}.
        final int[] colors = new int[list.size()];
        final float[] stops = new float[list.size()];
        for (int i = 0, count = list.size(); i < count; i++) {
            EffectTrack effectTrack = list.get(i);
            if (effectTrack == null) {
                // A gap entry is always followed by the track that closes it, so i + 1 is in
                // range.
                stops[i] = list.get(i + 1).getInPoint() / totalTime;
                colors[i] = 0;
            } else {
                stops[i] = effectTrack.getOutPoint() / totalTime;
                // An effect with no registered color gets 0, which makes its band fully
                // transparent.
                colors[i] = alphaByItem.get(effectTrack.getEffect(), 0);
            }
        }
        // The gradient runs from x 0 to x 1 so that onDrawOver can scale it to the content width.
        // Past the last stop it is transparent.
        return GradientFactory.createStepGradient(
            colors,
            stops,
            0,
            0, 0, 1, 0,
            Shader.TileMode.REPEAT
        );

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getBottom();
        final int bot = parent.getHeight();

        if (null == host) {
            return;
        }

        final int offset = host.getScrollOffset();
        final int totalWidth = host.getContentWidth();
        final int mid = parent.getWidth() / 2;
        // Scaling by the content width and translating by the scroll offset place gradient
        // positions 0 to 1 on the ruler content, from its first pixel to its last, in view
        // coordinates.
        matrix.setScale(totalWidth, bot);
        matrix.postTranslate(offset, 0);
        int startX = offset;
        // When both gradients are set, the end gradient covers the span from the content start to
        // the view's centre and the start gradient covers the span from the centre to the content
        // end. Otherwise the start gradient covers the whole content.
        if (endGradient != null) {
            endGradient.setLocalMatrix(matrix);
            paint.setShader(endGradient);
            c.drawRect(offset, 0, mid, top, paint);
            startX = mid;
        }
        if (startGradient != null) {
            startGradient.setLocalMatrix(matrix);
            paint.setShader(startGradient);
            c.drawRect(startX, 0, offset + totalWidth, top, paint);
        }
    }
}
