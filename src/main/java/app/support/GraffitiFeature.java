/*
 * Records finger strokes as Paths in graffiti mode and draws them over the picture. A touch down
 * starts a live path, moves extend it, and up freezes it with a copy of the current paint into
 * both the drawn list and the session history. Undo and clearRedo take strokes only from history.
 * Strokes loaded from a draft are drawn but are kept out of history. Each change calls the
 * listener with the history list.
 */
package app.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen: strokes drawn with a finger in the view's graffiti mode, in the chosen colour, over
 * the picture. Like the mosaic, each new stroke also goes into the history that undo pops and
 * clearRedo (the pen panel's cancel) drops.
 */
public class GraffitiFeature extends BaseEditor<FeatureGPUImageView> implements TouchEditor, CanvasDrawable {

    public interface GraffitiListener {
        void onLabelGraffitiStrokesChanged(List<GraffitiStroke> strokes);
    }

    public static class GraffitiStroke {
        public Path path;
        public Paint paint;
        public List<GraffitiPoint> points;

        public GraffitiStroke(Path path, Paint paint, List<GraffitiPoint> points) {
            this.path = path;
            this.paint = paint;
            this.points = points;
        }

        public Path getPath() {
            return path;
        }

        public Paint getPaint() {
            return paint;
        }
    }

    public static class GraffitiPoint {
        public Point point;
        public float size;

        public GraffitiPoint(Point point, float size) {
            this.point = point;
            this.size = size;
        }
    }

    /**
     * The pen's live paint. Finished strokes keep their own copies, so setColor changes only
     * strokes drawn afterwards.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<GraffitiStroke> strokes = new ArrayList<>();
    /**
     * Session strokes in drawing order, each also held in strokes; undo takes the last one away.
     */
    private final List<GraffitiStroke> history = new ArrayList<>();
    /**
     * Non-null only between a down and the up that finishes it; draw shows it with the live paint.
     */
    private Path currentPath;
    private List<GraffitiPoint> currentPoints;
    private GraffitiListener listener;

    public void setListener(GraffitiListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width is 8dp in pixels, e.g. 24px at density 3.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Touches outside graffiti mode are left alone and cause no redraw.
        if (getView().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                currentPoints = new ArrayList<>();
                // Each point keeps the stroke width in effect when it was drawn, along with its x
                // and y.
                currentPoints.add(new GraffitiPoint(new Point(x, y), paint.getStrokeWidth()));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move or up with no preceding down in graffiti mode finds no live path and is
                // skipped.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPoints.add(new GraffitiPoint(new Point(x, y), paint.getStrokeWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    GraffitiStroke stroke = new GraffitiStroke(currentPath, new Paint(paint), currentPoints);
                    strokes.add(stroke);
                    history.add(stroke);
                    // Cleared before notifying, so the stroke is drawn once, from strokes, and not
                    // a second time as the live path.
                    currentPath = null;
                    notifyChanged();
                }
                break;
            default:
                break;
        }
        getView().postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        for (GraffitiStroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    public void undo() {
        if (history.isEmpty()) {
            return;
        }
        // history.remove returns the last session stroke, which is then taken out of strokes by
        // identity, since GraffitiStroke keeps Object's equals.
        strokes.remove(history.remove(history.size() - 1));
        getView().postInvalidate();
        notifyChanged();
    }

    /** Drops the strokes of this pen session. */
    public void clearRedo() {
        if (history.isEmpty()) {
            return;
        }
        // Removes every session stroke but keeps loaded ones; afterwards undo has nothing left to
        // take.
        strokes.removeAll(history);
        history.clear();
        getView().postInvalidate();
        notifyChanged();
    }

    public void clear() {
        strokes.clear();
        history.clear();
        getView().postInvalidate();
        notifyChanged();
    }

    public List<GraffitiStroke> getStrokes() {
        return strokes;
    }

    /** Adds the strokes a draft kept: points as (x, y, width) triples, in the current colour. */
    public void loadFromTrack(Project project, DrawingTrack track) {
        // Children that are not DrawingPathNode are skipped. The flat array is read as (x, y,
        // width) triples and a trailing pair is ignored, e.g. length 7 gives two points. Null
        // points give an empty stroke.
        for (Node2 child : track.getChildNodes()) {
            if (!(child instanceof DrawingPathNode)) {
                continue;
            }
            DrawingPathNode node = (DrawingPathNode) child;
            float[] points = (float[]) node.getPath().getObjectProperty(PointList.PROPERTY_POINTS);
            Path path = new Path();
            List<GraffitiPoint> list = new ArrayList<>();
            for (int i = 0; points != null && i < points.length / 3; i++) {
                if (i == 0) {
                    path.moveTo(points[0], points[1]);
                } else {
                    path.lineTo(points[i * 3], points[i * 3 + 1]);
                }
                list.add(new GraffitiPoint(new Point((int) points[i * 3], (int) points[i * 3 + 1]), points[i * 3 + 2]));
            }
            Paint strokePaint = new Paint(paint);
            if (!list.isEmpty()) {
                // The whole loaded stroke uses its first point's width, e.g. a first triple (10,
                // 20, 12) gives width 12 for every segment.
                strokePaint.setStrokeWidth(list.get(0).size);
            }
            GraffitiStroke stroke = new GraffitiStroke(path, strokePaint, list);
            // Loaded strokes go into strokes only, so undo and clearRedo never remove them.
            strokes.add(stroke);
        }
        getView().postInvalidate();
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            // Passes the history list itself, not a copy, so the listener sees only session
            // strokes, including later changes to the list.
            listener.onLabelGraffitiStrokesChanged(history);
        }
    }
}
