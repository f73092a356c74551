/*
 * Records freehand strokes drawn with a finger and paints them over whatever lies beneath the
 * view. Touch events build the live path in mCurrentPath and collect timestamped points in
 * pointAndTimes. When the finger lifts, both are frozen into a StrokeSegment with its own copy of
 * the paint, which is appended to mSegments and mCurrentSegments. onDraw paints every stored
 * segment and then the live path. mCurrentSegments holds the strokes of the current session so
 * resetCurrent can drop just those, and restore rebuilds segments from a DrawingTrack's path
 * nodes.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

import app.support.BrushStyle;
import app.support.DrawingFactory;
import app.support.DrawingPathNode;
import app.support.PointList;

public class GraffitiView extends View {
    /**
     * When a handler is installed here, each method forwards its call through ipc$dispatch and
     * skips its own body; the same pattern repeats in every method and nested class below.
     */
    public static transient volatile IpChange $ipChange;

    private Paint mPaint;
    private Path mCurrentPath = new Path();
    /**
     * All strokes in draw order, including restored ones; getSegments hands out this list itself,
     * so callers see and can change live state.
     */
    private List<StrokeSegment> mSegments = new java.util.ArrayList<>();
    /**
     * Points of the stroke in progress; ACTION_DOWN replaces it with a fresh list, so a finished
     * segment keeps the list it was given and later strokes do not write into it.
     */
    private List<StrokeSegment.TimedPoint> pointAndTimes = new ArrayList<>();
    /**
     * Event time of the last ACTION_DOWN; point times are stored as millisecond offsets from it.
     */
    private long downTime;
    /**
     * Starts true, so touches are ignored until setIntercept(false) is called.
     */
    private boolean intercept = true;
    /**
     * The strokes added since the last setIntercept call, all of which are also in mSegments.
     */
    private List<StrokeSegment> mCurrentSegments = new ArrayList<>();

    public GraffitiView(Context context) {
        super(context);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        // The default brush is red, 12 px wide, with round joins and caps; setColor changes it
        // only for later strokes, because each segment copies the paint.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();
        }

        // Returning false while intercepting leaves the touch unconsumed, so it goes to views
        // below instead.
        if (intercept) return false;
        // Coordinates are truncated to whole pixels, so a touch at 10.7 is stored as 10.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                // The first point always has time 0; a move at event time 1250 after a down at
                // 1000 is stored with time 250.
                pointAndTimes.add(new StrokeSegment.TimedPoint(new Point(x, y), 0L));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                // Redraws on every move so the live path follows the finger.
                postInvalidate();
                pointAndTimes.add(new StrokeSegment.TimedPoint(new Point(x, y), event.getEventTime() - downTime));
                break;
            case MotionEvent.ACTION_UP:
                // The path is copied because mCurrentPath is reset and reused just below; storing
                // it directly would leave the segment empty.
                Path path = new Path();
                path.addPath(mCurrentPath);
                // The paint is copied so that a later setColor does not recolor strokes already
                // drawn.
                Paint paint = new Paint(mPaint);
                StrokeSegment segment = new StrokeSegment(paint, path);
                segment.setPoints(pointAndTimes);

                mSegments.add(segment);
                mCurrentSegments.add(segment);

                mCurrentPath.reset();
                postInvalidate();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }

        // Segments are painted in insertion order, so newer strokes cover older ones, and the live
        // path is painted last, on top of all.
        for (StrokeSegment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(mCurrentPath, mPaint);
    }

    public void setColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        mPaint.setColor(color);
    }

    public void resetCurrent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetCurrent.()V", new Object[]{this});
            return;
        }

        // removeAll drops every segment of this session from mSegments, leaving strokes made
        // before the last setIntercept call.
        if (mCurrentSegments.isEmpty()) return;
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        postInvalidate();
    }

    public void undo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("undo.()V", new Object[]{this});
            return;
        }

        // Removes the newest stroke and, when the session list is not empty, also its last entry.
        if (mSegments.isEmpty()) return;
        mSegments.remove(mSegments.size() - 1);
        if (!mCurrentSegments.isEmpty()) {
            mCurrentSegments.remove(mCurrentSegments.size() - 1);
        }
        postInvalidate();
    }

    public void setIntercept(boolean intercept) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIntercept.(Z)V", new Object[]{this, new Boolean(intercept)});
            return;
        }

        this.intercept = intercept;

        // Clearing starts a new session, so a later resetCurrent will not remove strokes made
        // before this switch.
        if (mCurrentSegments != null) {
            mCurrentSegments.clear();
        }
    }

    public List<StrokeSegment> getSegments() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getSegments.()Ljava/util/List;", new Object[]{this});
        }

        return mSegments;
    }

    public void restore(DrawingTrack animationDoodleNode, DrawingFactory styleFactory) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restore.(Lcom/taobao/tixel/dom/v1/DrawingTrack;Ltb/fsm;)V", new Object[]{this, animationDoodleNode, styleFactory});
            return;
        }

        // Only DrawingPathNode children with a non-null path produce segments; any other node is
        // skipped.
        for (Node2 n : animationDoodleNode.getChildNodes()) {
            if (n instanceof DrawingPathNode) {
                DrawingPathNode stroke = (DrawingPathNode) n;
                PointList shape = stroke.getPath();
                if (shape != null){
                    BrushStyle fillPaint = stroke.getStrokePaint();
                    // A mosaic brush or a missing paint keeps the current color; otherwise the
                    // color is written into mPaint itself and stays in use for strokes drawn
                    // afterwards.
                    if (fillPaint != null && !fillPaint.mosaic){
                        BrushStyle fillPaintObj = fillPaint;
                        mPaint.setColor(fillPaintObj.getColor());
                    }

                    Paint paint = new Paint(mPaint);

                    // Points are stored as consecutive (x, y, time) triples.
                    float[] points = (float[]) shape.getObjectProperty(256);
                    Path path = new Path();
                    List<StrokeSegment.TimedPoint> pointAndTimes = new ArrayList<>();
                    if (points != null && points.length > 0) {
                        // The loop runs length / 3 times, so an incomplete trailing triple is
                        // ignored; a length of 7 gives 2 points. The time is truncated from float
                        // to long.
                        for (int i = 0; i < points.length / 3; i++) {
                            if (i == 0) {
                                path.moveTo(points[i * 3], points[i * 3 + 1]);
                            } else {
                                path.lineTo(points[i * 3], points[i * 3 + 1]);
                            }
                            pointAndTimes.add(new StrokeSegment.TimedPoint(new Point((int)points[i * 3], (int)points[i * 3 + 1]), (long)points[i * 3 + 2]));
                        }
                    }

                    // A node whose point array is null or empty still adds a segment, with an
                    // empty path and no points.
                    StrokeSegment segment = new StrokeSegment(paint, path);
                    segment.setPoints(pointAndTimes);
                    mSegments.add(segment);
                    // Restored strokes join the current session, so resetCurrent removes them too.
                    mCurrentSegments.add(segment);
                }
                
            }
        }

        postInvalidate();
    }

    /**
     * Handles no super calls: it throws InstantReloadException naming the requested method and its
     * hash for any name.
     */
    public static Object ipc$super(GraffitiView view, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/taopai/container/image/impl/module/graffiti/GraffitiView"));
    }

    /**
     * One finished stroke: the paint and path used by onDraw, plus the timed points it was built
     * from.
     */
    public static class StrokeSegment {
        public static transient volatile IpChange $ipChange;

        public Paint paint;
        public Path path;
        public List<TimedPoint> points;

        public Paint getPaint() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Paint) ipChange.ipc$dispatch("a.()Landroid/graphics/Paint;", new Object[]{this});
            }

            return paint;
        }

        public Path getPath() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Path) ipChange.ipc$dispatch("b.()Landroid/graphics/Path;", new Object[]{this});
            }

            return path;
        }

        public void setPoints(List<TimedPoint> points) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, points});
                return;
            }

            this.points = points;
        }

        public StrokeSegment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }

        /**
         * A pixel position paired with its time in milliseconds from the start of its stroke.
         */
        public static class TimedPoint {
            public static transient volatile IpChange $ipChange;
            public Point point;
            public long time;

            public TimedPoint(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }

}
