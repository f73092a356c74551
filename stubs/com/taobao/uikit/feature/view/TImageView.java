// Stand-in for the uikit TImageView: an ImageView that takes features; a feature gets its draw hooks, a RatioFeature sets its size.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.RatioFeature;

import java.util.ArrayList;
import java.util.List;

public class TImageView extends AppCompatImageView {
    private final List<AbsFeature<?>> mFeatures = new ArrayList<>();

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A feature of the same class replaces the one already added.
     */
    public boolean addFeature(AbsFeature<? super TImageView> feature) {
        if (feature == null) {
            return false;
        }
        removeFeature(feature.getClass());
        feature.setHost(this);
        mFeatures.add(feature);
        requestLayout();
        invalidate();
        return true;
    }

    public boolean removeFeature(Class<? extends AbsFeature> featureClass) {
        for (int i = 0; i < mFeatures.size(); i++) {
            if (mFeatures.get(i).getClass() == featureClass) {
                mFeatures.remove(i);
                requestLayout();
                invalidate();
                return true;
            }
        }
        return false;
    }

    public AbsFeature findFeature(Class<? extends AbsFeature> featureClass) {
        for (AbsFeature<?> feature : mFeatures) {
            if (feature.getClass() == featureClass) {
                return feature;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RatioFeature ratio = (RatioFeature) findFeature(RatioFeature.class);
        if (ratio != null) {
            int[] size = ratio.measure(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size[0], size[1]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (AbsFeature<?> feature : mFeatures) {
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeDraw(canvas);
            }
        }
        super.draw(canvas);
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i) instanceof CanvasCallback) {
                ((CanvasCallback) mFeatures.get(i)).afterDraw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<?> feature : mFeatures) {
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeOnDraw(canvas);
            }
        }
        super.onDraw(canvas);
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i) instanceof CanvasCallback) {
                ((CanvasCallback) mFeatures.get(i)).afterOnDraw(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsFeature<?> feature : mFeatures) {
            if (feature instanceof LayoutCallback) {
                ((LayoutCallback) feature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i) instanceof LayoutCallback) {
                ((LayoutCallback) mFeatures.get(i)).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }
}
