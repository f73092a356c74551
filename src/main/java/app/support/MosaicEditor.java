/*
 * Lets the user paint a mosaic over an image. The source bitmap is scaled to the view's width and
 * pixelated into blocks in mosaicBitmap. Stroke paths are drawn into an alpha mask, and drawBitmap
 * receives the mosaic clipped to that mask, which draw() paints onto the canvas it is given.
 * Touches build strokes only in MOSAIC mode. undo and clearRedo take strokes back out, and
 * loadFromTrack rebuilds strokes from stored path nodes. setSourceBitmap must run before touches.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

public class MosaicEditor extends BaseEditor<FeatureGPUImageView> implements TouchEditor, CanvasDrawable, BitmapEditor, ResourceReleaser {
    /**
     * Template paint: each new stroke copies it, so width changes affect only later strokes.
     * refreshMosaic also borrows it to composite bitmaps.
     */
    private Paint paint;
    private Bitmap sourceBitmap;
    private int mosaicSize;
    private Bitmap mosaicBitmap;
    private Bitmap drawBitmap;
    /**
     * The mask accumulates across moves within one stroke and is discarded whenever refreshMosaic
     * merges.
     */
    private Bitmap maskBitmap;
    private StrokesListener listener;
    /**
     * Event time of the last down, so each point's time is the milliseconds since its stroke
     * began.
     */
    private long strokeStartTime;
    private Path currentPath = new Path();
    private List<Stroke> strokes = new ArrayList();
    /**
     * Holds the strokes that undo can remove, newest last; strokes from loadFromTrack are only in
     * strokes.
     */
    private List<Stroke> undoneStrokes = new ArrayList();
    private List<Stroke.StrokePoint> currentPoints = new ArrayList();

    public void setListener(StrokesListener listener) {
        this.listener = listener;
    }

    public interface StrokesListener {
        void onStrokesChanged(List<Stroke> list);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; round joins, round caps and a 10 px corner effect
        // smooth the stroke outlines.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setPathEffect(new CornerPathEffect(10.0f));
        Resources res = context.getResources();
        int defaultStrokeWidth = res.getDimensionPixelSize(2131166219);
        this.paint.setStrokeWidth(defaultStrokeWidth);
        this.paint.setColor(-16776961);
        this.mosaicSize = res.getDimensionPixelSize(2131166218);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = this.drawBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(this.drawBitmap, 0.0f, 0.0f, (Paint) null);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (getView().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
            return;
        }
        // The mosaic comes first because createMosaic may replace sourceBitmap with a copy scaled
        // to the view, and getDrawBitmap sizes drawBitmap from sourceBitmap, so this order makes
        // the two sizes match.
        getMosaicBitmap();
        getDrawBitmap();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case 0:
                this.currentPath.reset();
                this.currentPath.moveTo(x, y);
                this.currentPoints = new ArrayList();
                this.strokeStartTime = event.getEventTime();
                // The first point gets time 0; later points store their delay from this down
                // event.
                this.currentPoints.add(new Stroke.StrokePoint(new Point(x, y), 0L));
                return;
            case 1:
                Path path = new Path();
                // The path and paint are copied so that resetting currentPath or changing the
                // width later leaves the saved stroke unchanged.
                path.addPath(this.currentPath);
                Paint paint = new Paint(this.paint);
                Stroke stroke = new Stroke(path, paint);
                stroke.setPoints(this.currentPoints);
                this.strokes.add(stroke);
                this.undoneStrokes.add(stroke);
                notifyStrokesChanged(this.undoneStrokes);
                // Reset before the refresh because the finished stroke is now drawn from the list.
                this.currentPath.reset();
                refreshMosaic(true);
                getView().postInvalidate();
                return;
            case 2:
                this.currentPath.lineTo(x, y);
                this.currentPoints.add(new Stroke.StrokePoint(new Point(x, y), event.getEventTime() - this.strokeStartTime));
                // No merge during a move, so the mask keeps what is already painted and each
                // refresh adds the growing path.
                refreshMosaic(false);
                getView().postInvalidate();
                return;
            default:
                return;
        }
    }

    @Override
    public void setSourceBitmap(Bitmap src) {
        this.sourceBitmap = src;
        // Only the mosaic is recycled; it is rebuilt from the new source on the next touch or
        // load, while drawBitmap keeps its old size.
        Bitmap bitmap = this.mosaicBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.mosaicBitmap = null;
        }
    }

    private void refreshMosaic(boolean merge) {
        // Nothing is drawn until createMosaic has succeeded, which needs a laid-out view and a
        // live source.
        if (isBitmapInvalid(this.mosaicBitmap)) {
            return;
        }
        if (isBitmapInvalid(this.maskBitmap)) {
            this.maskBitmap = Bitmap.createBitmap(this.mosaicBitmap.getWidth(), this.mosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(this.maskBitmap);
        for (Stroke stroke : this.strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.drawPath(this.currentPath, this.paint);
        getDrawBitmap();
        getMosaicBitmap();
        canvas.setBitmap(this.drawBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(this.mosaicBitmap, 0.0f, 0.0f, this.paint);
        // keep the mosaic only where the strokes were drawn
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
        this.paint.setXfermode(null);
        canvas.save();
        if (merge) {
            // Dropping the mask makes the next refresh start from a blank one, so a stroke removed
            // by undo or clearRedo no longer shows.
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    private Bitmap getMosaicBitmap() {
        if (this.mosaicBitmap == null || isBitmapInvalid(this.mosaicBitmap)) {
            this.mosaicBitmap = createMosaic();
        }
        return this.mosaicBitmap;
    }

    private Bitmap getDrawBitmap() {
        // Requires sourceBitmap to be set; the size follows the source as already scaled by
        // createMosaic.
        if (this.drawBitmap == null || isBitmapInvalid(this.drawBitmap)) {
            this.drawBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return this.drawBitmap;
    }

    public void undo() {
        if (this.undoneStrokes.isEmpty()) {
            return;
        }
        List<Stroke> list = this.undoneStrokes;
        // Removes the newest undoable stroke from both lists and repaints from the strokes that
        // remain.
        Stroke stroke = list.remove(list.size() - 1);
        this.strokes.remove(stroke);
        refreshMosaic(true);
        getView().postInvalidate();
        notifyStrokesChanged(this.undoneStrokes);
    }

    public void clearRedo() {
        if (this.undoneStrokes.isEmpty()) {
            return;
        }
        // Drops every stroke still listed in undoneStrokes but keeps loaded ones; the listener
        // then receives an empty list.
        this.strokes.removeAll(this.undoneStrokes);
        this.undoneStrokes.clear();
        refreshMosaic(true);
        getView().postInvalidate();
        notifyStrokesChanged(this.undoneStrokes);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.paint.setStrokeWidth(strokeWidth);
    }

    private boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Empties strokes and the undo history and recycles the visible bitmap.
     */
    public void clear() {
        this.strokes.clear();
        this.undoneStrokes.clear();
        // mosaicBitmap and maskBitmap are kept, and the next touch creates a fresh drawBitmap
        // through getDrawBitmap.
        Bitmap bitmap = this.drawBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.drawBitmap = null;
        }
        getView().postInvalidate();
        notifyStrokesChanged(this.undoneStrokes);
    }

    public Bitmap getResultBitmap() {
        // Null when nothing was painted; otherwise the live drawBitmap, which a later clear or
        // release recycles.
        if (this.strokes.isEmpty()) {
            return null;
        }
        return this.drawBitmap;
    }

    public List<Stroke> getStrokes() {
        // Returns the live list, so callers see the editor's strokes and can change them.
        return this.strokes;
    }

    public void loadFromTrack(Project project, DrawingTrack track) {
        for (Node2 path : track.getChildNodes()) {
            if (path instanceof DrawingPathNode) {
                DrawingPathNode node = (DrawingPathNode) path;
                // Sets the shared paint's width, so after loading, new strokes use the last node's
                // width.
                this.paint.setStrokeWidth(node.getStrokeWidth());
                // stored as consecutive (x, y, time) triples
                float[] points = (float[]) node.getPath().getObjectProperty(256);
                Paint paint = new Paint(this.paint);
                Path p = new Path();
                List<Stroke.StrokePoint> strokePoints = new ArrayList<>();
                if (points != null && points.length > 0) {
                    // Only whole triples are read: 7 floats give 2 points and the seventh is
                    // ignored. A null or empty array yields a stroke with an empty path.
                    for (int i = 0; i < points.length / 3; i++) {
                        if (i == 0) {
                            p.moveTo(points[i * 3], points[(i * 3) + 1]);
                        } else {
                            p.lineTo(points[i * 3], points[(i * 3) + 1]);
                        }
                        strokePoints.add(new Stroke.StrokePoint(new Point((int) points[i * 3], (int) points[(i * 3) + 1]), (long) points[(i * 3) + 2]));
                    }
                }
                Stroke stroke = new Stroke(p, paint);
                stroke.setPoints(strokePoints);
                // Not added to undoneStrokes, so undo and clearRedo leave loaded strokes in place.
                this.strokes.add(stroke);
            }
        }
        if (isBitmapInvalid(this.mosaicBitmap)) {
            this.mosaicBitmap = createMosaic();
        }
        if (!isBitmapInvalid(this.mosaicBitmap) && isBitmapInvalid(this.drawBitmap)) {
            this.drawBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        refreshMosaic(true);
        getView().postInvalidate();
    }

    private void notifyStrokesChanged(List<Stroke> strokes) {
        StrokesListener strokesListener = this.listener;
        if (strokesListener != null) {
            strokesListener.onStrokesChanged(strokes);
        }
    }

    private Bitmap createMosaic() {
        try {
            int w = getView().getWidth();
            int h = getView().getHeight();
            // Returns null when the view is not laid out, the source is missing or recycled, or
            // memory runs out; getMosaicBitmap then retries on its next call.
            if (w <= 0 || h <= 0 || this.sourceBitmap == null || this.sourceBitmap.isRecycled()) {
                return null;
            }
            // A 720 px wide source in a 1080 px wide view gives 1.5, and the field is replaced by
            // the 1080 px copy; the height scales by the same factor.
            float ratio = (float) w / this.sourceBitmap.getWidth();
            if (ratio != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, false);
            }
            int w2 = this.sourceBitmap.getWidth();
            int h2 = this.sourceBitmap.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Paint mosaicPaint = new Paint();
            mosaicPaint.setAntiAlias(true);
            // Counts round up so partial edges are covered: a width of 1010 with mosaicSize 40
            // gives 26 columns, and xl clamps the last one to x 1000 to 1010.
            int hCount = (int) Math.ceil((float) w2 / this.mosaicSize);
            int vCount = (int) Math.ceil((float) h2 / this.mosaicSize);
            // each block is filled with the colour of its top-left pixel
            int i = 0;
            while (i < hCount) {
                int j = 0;
                while (j < vCount) {
                    int x = this.mosaicSize * i;
                    int y = this.mosaicSize * j;
                    int xl = this.mosaicSize + x;
                    if (xl > w2) {
                        xl = w2;
                    }
                    int yl = this.mosaicSize + y;
                    if (yl > h2) {
                        yl = h2;
                    }
                    int pixel = this.sourceBitmap.getPixel(x, y);
                    Rect bmpRect = new Rect(x, y, xl, yl);
                    mosaicPaint.setColor(pixel);
                    c.drawRect(bmpRect, mosaicPaint);
                    j++;
                }
                i++;
            }
            return bmp;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void release() {
        Bitmap bitmap = this.mosaicBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.mosaicBitmap = null;
        }
        Bitmap bitmap2 = this.drawBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
            this.drawBitmap = null;
        }
        Bitmap bitmap3 = this.maskBitmap;
        if (bitmap3 != null) {
            bitmap3.recycle();
            this.maskBitmap = null;
        }
        Bitmap bitmap4 = this.sourceBitmap;
        if (bitmap4 != null) {
            // The source is recycled too, so setSourceBitmap must be called again before the
            // editor is reused.
            bitmap4.recycle();
            this.sourceBitmap = null;
        }
    }

    /**
     * A finished stroke holds its own copies of path and paint, plus sampled points whose times
     * are relative to the stroke's start.
     */
    public static class Stroke {
        public Path path;
        public Paint paint;
        public List<StrokePoint> points;

        public void setPoints(List<StrokePoint> points) {
            this.points = points;
        }

        public static class StrokePoint {
            public Point point;
            public long time;

            public StrokePoint(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }

        public Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
