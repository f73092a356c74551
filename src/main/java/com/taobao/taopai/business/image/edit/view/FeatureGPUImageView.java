package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.stage.StageHost;

import java.util.ArrayList;
import java.util.List;

import app.support.BaseEditor;
import app.support.BitmapEditor;
import app.support.CanvasDrawable;
import app.support.ClickForLabelCallback;
import app.support.GraffitiFeature;
import app.support.MosaicEditor;
import app.support.TouchEditor;

/**
 * Stand-in for the GL picture view of the photo editor (the GPU filter view): it keeps the
 * stage, filter and size state the editor sets and draws the picture on a canvas, unfiltered (the
 * export applies the filter through app.support.ImageEditor). It sizes itself to the picture's
 * ratio within its space, passes touches to the mosaic and pen features in their modes and draws
 * them over the picture; a tap outside those modes goes to the label callback, at a point of the
 * picture, and to the click listener.
 */
public class FeatureGPUImageView extends FrameLayout {

    public enum Mode {
        NONE, MOSAIC, GRAFFITI
    }

    private final List<BaseEditor<FeatureGPUImageView>> features = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector tapDetector;
    private Mode mode = Mode.NONE;
    private Bitmap bitmap;
    private float ratio;
    private FilterRes1 filter;
    private StageHost stage;
    private EditSession session;
    private TaopaiParams params;
    private ClickForLabelCallback labelCallback;
    private boolean resumed = true;
    private String lastCapture;

    public FeatureGPUImageView(Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (labelCallback != null) {
                    labelCallback.onClick((int) e.getX(), (int) e.getY());
                }
                performClick();
                return true;
            }
        });
    }

    public void setCompositor(EditSession session, StageHost stage) {
        this.session = session;
        this.stage = stage;
    }

    public void setParams(TaopaiParams params) {
        this.params = params;
    }

    public void setClickForLabelCallback(ClickForLabelCallback callback) {
        this.labelCallback = callback;
    }

    public void addFeature(BaseEditor<FeatureGPUImageView> feature) {
        feature.setView(this);
        feature.init(getContext(), null, 0);
        features.add(feature);
    }

    public GraffitiFeature getGraffitiFeature() {
        return find(GraffitiFeature.class);
    }

    public MosaicEditor getMosaicFeature() {
        return find(MosaicEditor.class);
    }

    private <T> T find(Class<T> type) {
        for (BaseEditor<FeatureGPUImageView> feature : features) {
            if (type.isInstance(feature)) {
                return type.cast(feature);
            }
        }
        return null;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Width over height of the picture; the view takes that shape. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        for (BaseEditor<FeatureGPUImageView> feature : features) {
            if (feature instanceof BitmapEditor && bitmap != null) {
                ((BitmapEditor) feature).setSourceBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilter(FilterRes1 filter) {
        this.filter = filter;
        invalidate();
    }

    /** Where the picture is drawn, in the parent's coordinates. */
    public Rect getImageRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** The frame is read from the picture itself; the tag names the capture. */
    public void capture(String tag) {
        lastCapture = tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0 && width > 0 && height > 0) {
            if (width / ratio <= height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        for (BaseEditor<FeatureGPUImageView> feature : features) {
            if (feature instanceof CanvasDrawable) {
                ((CanvasDrawable) feature).draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.NONE) {
            return tapDetector.onTouchEvent(event);
        }
        for (BaseEditor<FeatureGPUImageView> feature : features) {
            if (feature instanceof TouchEditor) {
                ((TouchEditor) feature).onTouchEvent(event);
            }
        }
        return true;
    }
}
