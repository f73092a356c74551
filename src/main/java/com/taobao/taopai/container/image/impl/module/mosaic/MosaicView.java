/*
 * Lets the user brush a pixelated mosaic over an image with a finger, and keeps each stroke as a
 * replayable segment with timed points. The image is loaded asynchronously through setImagePath.
 * When first needed, it is scaled to the view width and reduced to solid-colour blocks. Strokes
 * are drawn into a mask bitmap, and the mask cuts the block image into a composite bitmap, which
 * is all that onDraw paints. Touches are ignored until setIntercept(false). Saved strokes can be
 * rebuilt from a DrawingTrack, and if the image is not loaded yet the track is held until it is.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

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
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.ImageSizeHelper;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tphome.R;

import java.util.ArrayList;
import java.util.List;

import app.support.DisplayOptions2;
import app.support.DrawingFactory;
import app.support.DrawingPathNode;
import app.support.ImageUtils2;

public class MosaicView extends View {

    /**
     * Side length in pixels of each square mosaic cell, read from resources in init.
     */
    private int mMosaicGridWidth;
    private Paint mPaint;
    //马赛克笔迹
    private Path mCurrentPath = new Path();
    //所有的笔迹
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    //point&time
    private List<MosaicSegment.PointTime> pointAndTimes = new ArrayList<>();
    //本次编辑产生的笔迹
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();

    //马赛克效果的bitmap
    private Bitmap mMosaicBitmap;
    //原始的bitmap
    private Bitmap mBitmap;
    //触摸笔迹的bitmap
    private Bitmap mTouchBitmap;
    //马赛克图片和原图合成后的bitmap
    private Bitmap mCompositeBitmap;

    /**
     * Event time of the latest ACTION_DOWN, so recorded point times are milliseconds since the
     * stroke began.
     */
    private long downTime;

    /**
     * Starts true, so the view consumes no touches until setIntercept(false) is called.
     */
    private boolean intercept = true;

    private DisplayOptions2 options;

    /**
     * A track passed to restore before the image loaded; onImageLoaded replays it and then clears
     * it.
     */
    public DrawingTrack mDrawingTrack = null;
    public DrawingFactory mCanvasMake = null;

    public MosaicView(Context context) {
        super(context);
        init();
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The paint is shared: it is copied into every stroke snapshot and is also used to draw the
     * mosaic and apply the mask in updateMosaic. Its colour is opaque, which is what makes stroke
     * pixels keep the mosaic under DST_IN.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setPathEffect(new CornerPathEffect(10));
        Resources resources = getResources();
        int width = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_touch_stroke_width);
        mPaint.setStrokeWidth(width);
        mPaint.setColor(0xff0000ff);
        mMosaicGridWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width);

        BitmapSize bitmapSize = ImageSizeHelper.getSize(getContext());
        options = new DisplayOptions2.DisplayOptionsBuilder()
                .setSizeLegacy(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build();
    }


    public void setImagePath(String path) {
        ImageUtils2.loadBitmap(path, options).subscribe(this::onImageLoaded);
    }

    /**
     * Only the composite is drawn, and it is transparent outside painted strokes. It is skipped
     * while it is missing or recycled, for example after detach.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if( mCompositeBitmap != null && !mCompositeBitmap.isRecycled() ) {
            canvas.drawBitmap( mCompositeBitmap, 0, 0, null );
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            return false;
        }

        // Creates the mosaic and composite bitmaps lazily on the first touch once the view has a
        // size and a source image. Both calls are cheap no-ops after that.
        genMosaicBitmap();
        genCompositeBitmap();


        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);

                // A new list is used rather than clearing, because the previous segment keeps a
                // reference to the old list through setPoints.
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                pointAndTimes.add(new MosaicSegment.PointTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);

                pointAndTimes.add(new MosaicSegment.PointTime(new Point(x, y), event.getEventTime() - downTime));

                // Passing false keeps the mask bitmap alive between move events, so the stroke
                // grows on the same mask.
                updateMosaic(false);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The path and paint are copied so that resetting mCurrentPath or a later
                // setStrokeWidth does not change the finished segment.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                MosaicSegment segment = new MosaicSegment(path, paint);
                segment.setPoints(pointAndTimes);
                mMosaicSegments.add(segment);
                mCurrentMosaicSegments.add(segment);
                mCurrentPath.reset();

                // Passing true recycles the mask, so the next update redraws every stored stroke
                // onto a fresh, empty mask.
                updateMosaic(true);
                postInvalidate();
                break;
        }
        return true;
    }

    /**
     * 设置是否拦截触摸事件
     *
     * @param intercept 是否拦截
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        if (mCurrentMosaicSegments != null) {
            mCurrentMosaicSegments.clear();
        }
    }

    /**
     * 更新马赛克效果
     *
     * @param clearState 是否需要清除状态
     */
    private void updateMosaic(boolean clearState) {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mTouchBitmap);
        for (MosaicSegment segment : mMosaicSegments) {
            canvas.drawPath(segment.path, segment.paint);
        }
        canvas.drawPath(mCurrentPath, mPaint);

        genCompositeBitmap();
        genMosaicBitmap();

        // Rebuilds the composite: clear to transparent, draw the full mosaic, then DST_IN with the
        // mask keeps mosaic pixels only where the mask has alpha.
        canvas.setBitmap(mCompositeBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        // The xfermode is reset so later uses of the shared paint draw normally again.
        mPaint.setXfermode(null);
        canvas.save();

        // Without recycling here, strokes removed by undo or resetCurrent would stay on the reused
        // mask.
        if (clearState) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    /**
     * @return 生成或获取已经存在的马赛克化图片
     */
    private Bitmap genMosaicBitmap() {
        if (mMosaicBitmap == null || isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }
        return mMosaicBitmap;
    }

    /**
     * @return 获取合成的图片
     */
    private Bitmap genCompositeBitmap() {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return mCompositeBitmap;
        }
        if (mCompositeBitmap == null || isBitmapRecycled(mCompositeBitmap)
                || mCompositeBitmap.getWidth() != mMosaicBitmap.getWidth()
                || mCompositeBitmap.getHeight() != mMosaicBitmap.getHeight()) {
            if (!isBitmapRecycled(mCompositeBitmap)) {
                mCompositeBitmap.recycle();
            }
            mCompositeBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return mCompositeBitmap;
    }

    /**
     * 生成马赛克bitmap
     *
     * @return bitmap
     */
    private Bitmap generateMosaicBitmap() {
        try {
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0 || mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }
            // The source is replaced by a copy scaled to the view width with the same factor on
            // both axes. Later calls then see scale 1 and skip this step. For example, a 2000x1500
            // source in a 1000-pixel-wide view becomes 1000x750.
            float scale = (float) width / mBitmap.getWidth();
            if (scale != 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            }

            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Rounding up covers a partial last cell. For example, a width of 1010 with 40-pixel
            // cells gives 26 columns, and the last cell is clamped to x 1000..1010.
            int xCount = (int) Math.ceil((float) bitmapWidth / mMosaicGridWidth);
            int yCount = (int) Math.ceil((float) bitmapHeight / mMosaicGridWidth);
            for (int i = 0; i < xCount; i++) {
                for (int j = 0; j < yCount; j++) {
                    int left = i * mMosaicGridWidth;
                    int top = j * mMosaicGridWidth;
                    int right = left + mMosaicGridWidth;
                    if (right > bitmapWidth) {
                        right = bitmapWidth;
                    }
                    int bottom = top + mMosaicGridWidth;
                    if (bottom > bitmapHeight) {
                        bottom = bitmapHeight;
                    }
                    // Each cell is filled with the colour of its top-left source pixel.
                    int color = mBitmap.getPixel(left, top);
                    Rect rect = new Rect(left, top, right, bottom);
                    paint.setColor(color);
                    canvas.drawRect(rect, paint);
                }
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测bitmap为空或已经回收
     *
     * @param bitmap 被检测的bitmap
     * @return 是否为空或回收状态
     */
    private boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }


    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 撤销上次画笔
     */
    public void undo() {
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.remove(mMosaicSegments.size() - 1);
        if (!mCurrentMosaicSegments.isEmpty()) {
            mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        }
        updateMosaic(true);
        postInvalidate();
    }

    /**
     * 重置本次操作笔迹
     */
    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        postInvalidate();
    }


    /**
     * Returns the live list, not a copy, so changes by the caller affect what is drawn.
     */
    public List<MosaicSegment> getMosaicSegments() {
        return mMosaicSegments;
    }

    /**
     * Without a loaded image, the track is only stored for onImageLoaded. Otherwise each
     * DrawingPathNode child becomes a segment, and each is added to both the full list and the
     * current session.
     */
    public void restore(DrawingTrack drawingTrack, DrawingFactory canvasMake) {
        if( mBitmap == null ) {
            mDrawingTrack = drawingTrack;
            mCanvasMake = canvasMake;
            return;
        }

        for( Node2 node : drawingTrack.getChildNodes() ) {
            if( !(node instanceof DrawingPathNode) ) {
                continue;
            }

            DrawingPathNode mosaicPath = (DrawingPathNode) node;
            // Changes the shared paint, so the stroke width of the last restored node also applies
            // to strokes drawn later.
            mPaint.setStrokeWidth(mosaicPath.getStrokeWidth());

            // 每个点由 x, y, time 三个值组成
            float[] points = (float[]) mosaicPath.getPath().getObjectProperty(256);

            Paint paint = new Paint(mPaint);
            Path path = new Path();
            List<MosaicSegment.PointTime> list2 = new ArrayList<MosaicSegment.PointTime>();
            if( points != null && points.length > 0 ) {

                // Integer division drops an incomplete trailing triple. For example, 7 floats give
                // 2 points. Coordinates are truncated to int for the point list but kept as floats
                // in the path.
                for (int i = 0; i < (points.length / 3); i++) {

                    if (i == 0) {
                        path.moveTo(points[i * 3], points[i * 3 + 1]);

                    } else {
                        path.lineTo(points[i * 3], points[i * 3 + 1]);
                    }
                    list2.add(new MosaicSegment.PointTime(new Point((int) points[i * 3], (int) points[i * 3 + 1]), (long) points[i * 3 + 2]));
                }
            }
            // A segment is added even when no points were read, in which case its path is empty.
            MosaicSegment segment = new MosaicSegment(path, paint);
            segment.setPoints(list2);
            mMosaicSegments.add(segment);
            mCurrentMosaicSegments.add(segment);


        }

        // Posted so the bitmap work runs on the view's thread after the current message.
        post(this::onRestored);
    }

    /**放到UI线程**/
    private void onRestored() {

        genMosaicBitmap();
        genCompositeBitmap();
        updateMosaic(true);
        postInvalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        if (mTouchBitmap != null) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

    }

    /**
     * Called when the asynchronous load emits. Discarding the old mosaic forces it to be
     * regenerated from the new source on next use.
     */
    private void onImageLoaded(BitmapDrawable bitmapDrawable) throws Exception {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return;
        }

        mBitmap = bitmap;

        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }

        // Replays a restore that arrived before the image, now that mBitmap is set.
        if( mDrawingTrack != null ) {
            restore( mDrawingTrack, mCanvasMake );
            mDrawingTrack = null;
        }

    }

    /**
     * One finished stroke: a snapshot of its path and paint, plus the points that were recorded
     * for it.
     */
    public static class MosaicSegment {
        public Path path;
        public Paint paint;

        public List<PointTime> points;

        public void setPoints(List<PointTime> points) {
            this.points = points;
        }

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        /**
         * A stroke point with its time in milliseconds since the stroke's down event. For restored
         * strokes, the time is read from the saved float data.
         */
        public static class PointTime {
            public Point point;
            public long time;

            public PointTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }
}
