/*
 * Shows a rounded, transparent card whose single image view is fed by an AnimateImageHandler on
 * the main looper, which cycles through images parsed from a JSON array. Each delivered image is
 * set on the view, and its URL is saved in AnimateDataStore under the namespace and album id so a
 * later setup resumes from it. Timed images play a one-shot zoom-out and fade-in, drawn by scaling
 * the canvas in onDraw. The carousel starts only once the view has a non-zero width, and attach,
 * size and visibility callbacks start or stop it. setAlbumId and setNamespace need to be called
 * before setImageArray, and setAnimationDuration before setAnimationInterval.
 */
package com.taobao.homeai.view.animateImageView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.R;
import com.taobao.homeai.view.animateImageView.data.AnimateDataStore;
import com.taobao.homeai.view.animateImageView.data.RemoteImageData;

import java.util.List;

/**
 * TP主题动画 卡片
 */

public class TPAnimationImageView extends CardView implements ValueAnimator.AnimatorUpdateListener, AnimateImageHandler.DrawableCallback {
    private static final String TAG = "xzy";
    private static final long DEFAULT_ANIMATION_DURATION = 1000;
    private String mNamespace = "default";
    private String mAlbumId;
    private String mCurrentImageUrl;

    private int mCornerRadius;

    private AppCompatImageView mImageView;
    /**
     * Zoom and alpha applied in onDraw: 1.2 and 0.9 at the start of an animated show, easing to
     * 1.0 and 1.0.
     */
    private float mScale;
    private float mAlpha;

    private long mAnimationDuration = DEFAULT_ANIMATION_DURATION;
    private long mAnimationInterval;

    private List<RemoteImageData> mRemoteImageDataList;

    private AnimateImageHandler mHandler;

    public TPAnimationImageView(Context context) {
        this(context, null);
    }

    public TPAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //step1 设置外层CardView背景透明，去除阴影，设置圆角
        setId(R.id.card_animate_view);
        setCardBackgroundColor(Color.TRANSPARENT);//全透明
        setCardElevation(0);//阴影大小
        setRadius(30);//圆角大小

        //setp2 AppCompatImageView 带动画的控件

        mImageView = new AppCompatImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mHandler = new AnimateImageHandler(Looper.getMainLooper());
        mHandler.setDrawCallback(this);
    }

    /**
     * fastJson解析string->objArray
     */
    public void setImageArray(JSONArray array) {
        // Round-trips through a JSON string to get typed RemoteImageData objects.
        mRemoteImageDataList = JSONArray.parseArray(array.toJSONString(), RemoteImageData.class);
        // The stored URL lets the handler start at the image last shown for this album.
        String currentUrl = AnimateDataStore.getInstance().get(mNamespace, mAlbumId);
        mHandler.setImages(mRemoteImageDataList, mAlbumId, currentUrl);
        // Starts only if already laid out; otherwise onSizeChanged starts it once the width is
        // known.
        start();
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        // Zero or negative keeps the current radius, initially 30.
        if (mCornerRadius > 0) {
            setRadius(mCornerRadius);
        }
    }

    /**
     * @param rgbColor #FFFFFF
     */
    public void setBackgroundColor(String rgbColor) {
        // Unparseable colors are ignored and the background stays as it was.
        try {
            setCardBackgroundColor(Color.parseColor(rgbColor));
        } catch (Exception e) {
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        setCardBackgroundColor(color);
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }

    public void setNamespace(String namespace) {
        mNamespace = namespace;
    }

    public void setAnimationDuration(double animationDuration) {
        // Seconds to milliseconds, e.g. 0.5 gives 500.
        mAnimationDuration = (long) (animationDuration * 1000);
    }

    public void setAnimationInterval(double animationInterval) {
        // The time between timed shows covers the animation plus the pause, e.g. interval 3 and
        // duration 1 give 4000 ms, using the duration set so far.
        mAnimationInterval = (long) (animationInterval * 1000) + mAnimationDuration;
        mHandler.setInterval(mAnimationInterval);
    }

    private void start() {
        // Width 0 means not laid out yet, and the handler loads images at this width.
        if (getWidth() > 0) {
            String localUrl = AnimateDataStore.getInstance().get(mNamespace, mAlbumId);
            //状态发生改变则直接从最新第一条开始显示
            if (!TextUtils.isEmpty(mCurrentImageUrl) && !TextUtils.isEmpty(localUrl) && !mCurrentImageUrl.equals(localUrl)) {
                // Another view with the same namespace and album id stored a different URL, so the
                // handler is reset to start from that image.
                mCurrentImageUrl = localUrl;
                mHandler.setImages(mRemoteImageDataList, mAlbumId, localUrl);
            }
            // Has no effect while the handler is running, so repeated calls from size and
            // visibility changes don't restart it.
            mHandler.setWidth(getWidth());
        }
    }

    private void stop() {
        mHandler.stop();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
        super.onWindowVisibilityChanged(visibility);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }


    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }


    @Override
    public void showDrawable(Drawable drawable, String remoteUrl, boolean anim) {
        mImageView.setImageDrawable(drawable);
        mCurrentImageUrl = remoteUrl;
        // Persisted so start and later setups pick up from this image.
        AnimateDataStore.getInstance().put(mNamespace, mAlbumId, mCurrentImageUrl);
        if (anim) {
            doAnim();
            //置于初始状态
            mScale = 1.2f;
            mAlpha = 0.9f;
        } else {
            mScale = 1.0f;
            mAlpha = 1.0f;
        }
    }

    private void doAnim() {
        // Runs from 0 to 1 over mAnimationDuration; onAnimationUpdate maps each value to scale and
        // alpha.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, 1.0f);
        //设置动画时长
        valueAnimator.setDuration(mAnimationDuration);
        //注意！PathInterpolator在API21之后才有
        valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        //监听动画更新并开始动画
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    //动画回调
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // E.g. value 0.5 gives scale 1.1 and alpha 0.95; value 1 ends at 1.0 and 1.0.
        mScale = 1.2f - 0.2f * value;//1.2f为初始scale  -0.2f 为最大最小范围差量
        mAlpha = 0.9f + 0.1f * value;
        // Requests a redraw so onDraw applies the new values.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scales around the center so the zoom stays centered on the card.
        canvas.scale(mScale, mScale, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        setAlpha(mAlpha);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first non-zero size starts the carousel if images were set earlier.
        start();
    }

    public String getCurrentImageUrl() {
        // URL most recently passed to showDrawable, or null before any.
        return mCurrentImageUrl;
    }
}
