/*
 * Draws one bitmap through a matrix built from mCenterPoint, mCurrentSacle and mDegree, and lets
 * touches change those three fields. On a touch down it tests the corner handle first, then the
 * sticker's own rectangle using the inverse of the same matrix. A miss tells the region listener
 * and gives the gesture up. A later move either scales and turns about the centre (handle) or
 * shifts the centre (body), and body drags and their release go to the label listener. Drawing and
 * both hit tests read the one matrix, so what is drawn and what is touched always agree.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.image.edit.tag.LabelListener;

/**
 * A sticker over the picture: its bitmap drawn about a centre point at a scale and an angle. One
 * finger moves it; while editable, the handle at its lower right corner scales and turns it about
 * its centre. It covers the whole group it lies in and answers only touches on the sticker.
 */
public class SinglePointTouchView extends View {

    public interface OnRegionDetectListener {
        void onRegionDetected();
    }

    public interface OnDeleteListener {
        void onDelete(View view);
    }

    /**
     * Hit radius of the handle in view pixels, around the mapped corner; the circle drawn for it
     * has half this as its radius, so the touch zone is twice as wide as it looks.
     */
    private static final float HANDLE = 40f;

    /**
     * Replaced, not written into, by setImageBitmap, so a point taken from here earlier stops
     * following later drags.
     */
    public Point mCenterPoint = new Point();
    public float mCurrentSacle = 1f;
    /**
     * Degrees, added to on each handle move and never wrapped, so it can grow past 360.
     */
    public float mDegree;

    private Bitmap bitmap;
    private boolean editable;
    private LabelListener labelListener;
    private OnRegionDetectListener regionDetectListener;
    private OnDeleteListener deleteListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last point a move was applied from; for body drags it advances only by the whole pixels
     * actually moved.
     */
    private float lastX;
    private float lastY;
    /**
     * Chosen on touch down and kept for the whole gesture, so a drag that starts on the handle
     * stays a scale and turn even off the corner.
     */
    private boolean scaling;
    private boolean moved;

    public SinglePointTouchView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap, Point center) {
        this.bitmap = bitmap;
        // Copied so that later drags offset this view's own point and leave the caller's
        // untouched.
        mCenterPoint = new Point(center);
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public boolean getEditable() {
        return editable;
    }

    public void setILabelListener(LabelListener listener) {
        this.labelListener = listener;
    }

    public void setOnRegionDetectListener(OnRegionDetectListener listener) {
        this.regionDetectListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public OnDeleteListener getOnDeleteListener() {
        return deleteListener;
    }

    /** Scale of the drag-to-delete animation, over the sticker's own. */
    public void setScale(float scale) {
        // Uses the view's own scale, which the matrix and the hit tests never see.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setSacle(float scale) {
        mCurrentSacle = scale;
        invalidate();
    }

    public void setDegree(float degree) {
        mDegree = degree;
        invalidate();
    }

    /** Bitmap pixels to this view's pixels. */
    public Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap == null) {
            return matrix;
        }
        // Order matters: the bitmap's centre goes to the origin, is scaled and turned there, then
        // placed at mCenterPoint. E.g. a 200x100 bitmap at scale 2, angle 0 and centre (300,400)
        // maps its corner (0,0) to (-100,-50), (-200,-100), then (100,300).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(mCurrentSacle, mCurrentSacle);
        matrix.postRotate(mDegree);
        matrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
        return matrix;
    }

    /** Where this view's pixels start in the group. */
    public Point getLeftTopCoordinate() {
        return new Point(getLeft(), getTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = getImageMatrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        if (editable) {
            // mapRect gives the axis-aligned box around the turned sticker, so at a nonzero angle
            // the frame and circle follow that box, while onHandle tests the mapped bitmap corner
            // itself.
            RectF frame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(frame);
            canvas.drawRect(frame, framePaint);
            canvas.drawCircle(frame.right, frame.bottom, HANDLE / 2, framePaint);
        }
    }

    /**
     * Bringing the touch back into bitmap pixels makes a plain rectangle test work at any scale
     * and angle; the edges count as inside.
     */
    private boolean onSticker(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /**
     * Only while editable, so the first touch on an unselected sticker always takes the body path.
     */
    private boolean onHandle(float x, float y) {
        if (!editable || bitmap == null) {
            return false;
        }
        float[] corner = {bitmap.getWidth(), bitmap.getHeight()};
        getImageMatrix().mapPoints(corner);
        return Math.hypot(x - corner[0], y - corner[1]) <= HANDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before the body, so a touch just outside the sticker near
                // its corner still starts a scale.
                scaling = onHandle(x, y);
                if (!scaling && !onSticker(x, y)) {
                    if (regionDetectListener != null) {
                        regionDetectListener.onRegionDetected();
                    }
                    // Returning false on the down means no later event of this gesture reaches the
                    // view.
                    return false;
                }
                setEditable(true);
                lastX = x;
                lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // The scale changes by the ratio of the finger's distances from the centre:
                    // centre (100,100), last (140,130) gives 50, now (180,160) gives 100, so the
                    // scale doubles. A last point on the centre would give 0, hence the guard.
                    float before = (float) Math.hypot(lastX - mCenterPoint.x, lastY - mCenterPoint.y);
                    float after = (float) Math.hypot(x - mCenterPoint.x, y - mCenterPoint.y);
                    if (before > 0) {
                        mCurrentSacle *= after / before;
                    }
                    // The turn is the change of the finger's angle about the centre: from
                    // (200,100) to (100,200) with centre (100,100) goes from 0 to 90 degrees,
                    // adding 90. Crossing the left side gives a step near 360 less, which draws
                    // the same.
                    mDegree += (float) Math.toDegrees(Math.atan2(y - mCenterPoint.y, x - mCenterPoint.x)
                            - Math.atan2(lastY - mCenterPoint.y, lastX - mCenterPoint.x));
                } else {
                    // Point holds ints, so the step is cut to whole pixels.
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    mCenterPoint.offset(dx, dy);
                    if (labelListener != null) {
                        labelListener.onLabelMoved(this, (int) x - getLeft(), (int) y - getTop());
                    }
                    // lastX and lastY advance only by the pixels applied, so the fraction carries
                    // into the next move: last 10, finger 12.7 moves 2 and leaves last at 12.
                    x = lastX + dx;
                    y = lastY + dy;
                }
                moved = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release is reported only after a body drag; a tap or a handle drag reports
                // nothing.
                if (moved && !scaling && labelListener != null) {
                    labelListener.onLabelReleased(this);
                }
                scaling = false;
                return true;
        }
        // Other actions, such as a second finger, get the View default.
        return super.onTouchEvent(event);
    }
}
