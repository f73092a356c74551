package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop view of the cover page and the photo editor: the image under a fixed crop frame of the
 * target aspect ratio, centred in the view. The image is fitted to cover the frame (or to fit
 * inside it when it need not wrap the bounds); the crop is the part of the image under the frame.
 */
public class PissarroCropView extends FrameLayout {

    private final CropImageView cropImageView;
    private final OverlayView overlayView;

    public PissarroCropView(Context context) {
        this(context, null);
    }

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new CropImageView(context, this);
        overlayView = new OverlayView(context, this);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropImageView.fit();
    }

    /** Back to no rotation, the image fitted to the frame. */
    public void reset() {
        cropImageView.angle = 0;
        cropImageView.fit();
    }

    public void rotateByAngle(float angle) {
        cropImageView.angle = (cropImageView.angle + angle) % 360;
        cropImageView.fit();
    }

    /** The frame in view coordinates. */
    RectF getFrame() {
        float w = getWidth();
        float h = getHeight();
        float ratio = cropImageView.targetAspectRatio;
        if (w <= 0 || h <= 0) {
            return new RectF();
        }
        if (ratio <= 0) {
            return new RectF(0, 0, w, h);
        }
        float fw = w;
        float fh = w / ratio;
        if (fh > h) {
            fh = h;
            fw = h * ratio;
        }
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /** The part of the image under the frame, in the image's pixels. */
    public RectF getCropRect() {
        Bitmap bitmap = cropImageView.getBitmap();
        if (bitmap == null) {
            return new RectF();
        }
        Matrix inverse = new Matrix();
        cropImageView.matrix.invert(inverse);
        RectF rect = getFrame();
        inverse.mapRect(rect);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    public Bitmap getCroppedBitmap() {
        return getFixedCroppedBitmap(1);
    }

    /** The frame's content drawn at the frame's size times the scale. */
    public Bitmap getFixedCroppedBitmap(float scale) {
        Bitmap bitmap = cropImageView.getBitmap();
        RectF frame = getFrame();
        if (bitmap == null || frame.isEmpty()) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(frame.width() * scale));
        int height = Math.max(1, Math.round(frame.height() * scale));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix(cropImageView.matrix);
        m.postTranslate(-frame.left, -frame.top);
        m.postScale(scale, scale);
        new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The image under the frame. */
    public static class CropImageView extends ImageView {
        private final PissarroCropView parent;
        final Matrix matrix = new Matrix();
        float targetAspectRatio;
        float angle;
        private boolean wrapCropBounds = true;

        CropImageView(Context context, PissarroCropView parent) {
            super(context);
            this.parent = parent;
            setScaleType(ScaleType.MATRIX);
        }

        public void setTargetAspectRatio(float ratio) {
            targetAspectRatio = ratio;
            fit();
            parent.overlayView.invalidate();
        }

        public void setImageToWrapCropBounds(boolean wrap) {
            wrapCropBounds = wrap;
            fit();
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            fit();
        }

        public float getCurrentAngle() {
            return angle;
        }

        public Matrix getCurrentImageMatrix() {
            return new Matrix(matrix);
        }

        Bitmap getBitmap() {
            Drawable drawable = getDrawable();
            return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }

        /** Rotates the image about its centre and scales it to cover (or fit in) the frame, centred. */
        void fit() {
            Bitmap bitmap = getBitmap();
            RectF frame = parent.getFrame();
            matrix.reset();
            if (bitmap != null && !frame.isEmpty()) {
                matrix.postRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(bounds);
                float sx = frame.width() / bounds.width();
                float sy = frame.height() / bounds.height();
                float scale = wrapCropBounds ? Math.max(sx, sy) : Math.min(sx, sy);
                matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
                matrix.postTranslate(frame.centerX() - bounds.centerX(), frame.centerY() - bounds.centerY());
            }
            setImageMatrix(matrix);
        }
    }

    /** Darkens what lies outside the frame and outlines it. */
    public static class OverlayView extends View {
        private final PissarroCropView parent;
        private final Paint shade = new Paint();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int freestyleCropMode;

        OverlayView(Context context, PissarroCropView parent) {
            super(context);
            this.parent = parent;
            shade.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2);
        }

        /** 0: the frame keeps the target ratio (the only mode the callers use). */
        public void setFreestyleCropMode(int mode) {
            freestyleCropMode = mode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = parent.getFrame();
            canvas.drawRect(0, 0, getWidth(), frame.top, shade);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
            canvas.drawRect(frame, line);
        }
    }
}
