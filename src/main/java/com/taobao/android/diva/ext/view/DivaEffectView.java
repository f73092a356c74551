/*
 * Wraps an AnimationView that fills this layout and drives its progress either by hand or from
 * device motion. setAnimationSource gives it the animation JSON, and setData gives it a map of
 * bitmaps keyed by image id. setData also installs the bitmap lookup and registers the view with
 * the shared MotionSensorProducer. Each motion sample goes through the ScrollPositionCalculator,
 * and the result is posted to the UI thread, applied as progress and reported through
 * onProgressChange. onDestory unregisters the listener and recycles the stored bitmaps, while
 * detaching from the window only unregisters.
 */
package com.taobao.android.diva.ext.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.android.animationkit.AnimationView;

import java.util.Map;

import org.json.JSONObject;

import app.support.MotionData;
import app.support.MotionListener;
import app.support.MotionSensorProducer;
import app.support.ScrollPositionCalculator;

/**
 * diva 动效控件
 */
public abstract class DivaEffectView extends FrameLayout implements MotionListener {
    // 动效控制
    private AnimationView mAnimationView;
    private ScrollPositionCalculator mMotionMsgParser;
    // 动效素材
    private Map<String, Bitmap> mSrc;


    public DivaEffectView(Context context) {
        super(context);
        initView(context);
    }

    public DivaEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DivaEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Autoplay is off because progress comes only from setProgress or from motion samples. The
     * calculator is set up once here, and its scale is 10 degrees in radians, about 0.1745.
     */
    private void initView(Context context) {
        mAnimationView = new AnimationView(context);
        mAnimationView.setAutoPlay(false);
        mAnimationView.setImageAssetsFolder("images");
        addView(mAnimationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMotionMsgParser = new ScrollPositionCalculator();
        mMotionMsgParser.setAxis(0);
        mMotionMsgParser.setViewSize(100);
        mMotionMsgParser.setScale(Math.toRadians(10));
    }

    /**
     * 设置动效源
     */
    public void setAnimationSource(JSONObject json) {
        mAnimationView.setAnimation(json);
    }

    /**
     * 设置动效素材数据
     */
    public void setData(Map<String, Bitmap> src) {
        // The previous map's bitmaps are recycled and that map is cleared before the new map is
        // stored.
        recycleBitmaps();
        mSrc = src;
        // The lookup cuts a requested path at its first dot and resolves the rest as an id in
        // mSrc, so "img_0.png" becomes "img_0" and "a.b.png" becomes "a".
        mAnimationView.setBitmapFetcher(new AnimationView.b() {
            @Override
            public Bitmap a(String path) {
                String imageId = path;
                if (imageId.contains(".")) {
                    imageId = imageId.substring(0, imageId.indexOf("."));
                }
                return getBitmapByImageId(imageId);
            }
        });
        enableSensor(true);
    }

    /**
     * Hands out a mutable ARGB_8888 copy rather than the stored bitmap itself. An id missing from
     * the map gets a 1x1 placeholder instead of null.
     */
    private Bitmap getBitmapByImageId(String imageid) {
        if (mSrc.get(imageid) != null) {
            return mSrc.get(imageid).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }
    }

    /**
     * Empties the same map object the caller passed to setData, so the caller's map is cleared
     * too.
     */
    private void recycleBitmaps() {
        if (mSrc == null || mSrc.isEmpty()) {
            return;
        }
        for (String id : mSrc.keySet()) {
            Bitmap bitmap = mSrc.get(id);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        mSrc.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            //ignore draw exception
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MotionSensorProducer.getInstance(getContext()).removeMotionListener(this);
    }

    /**
     * 设置传感器模式
     *
     * @param enabled true 开启 false 关闭
     */
    public void enableSensor(boolean enabled) {
        if (enabled) {
            MotionSensorProducer.getInstance(getContext()).addMotionListener(this);
        } else {
            MotionSensorProducer.getInstance(getContext()).removeMotionListener(this);
        }
    }

    /**
     * 手动设置动效进度
     *
     * @param value 进度，值为0～100
     */
    public void setProgress(final int value) {
        // The float cast keeps the fraction, so 37 becomes 0.37. The value is not clamped, and
        // onProgressChange is not called on this path.
        float progress = (float) value / 100;
        mAnimationView.setProgress(progress);
    }

    @Override
    public void onMotionChange(MotionData motionData) {
        if (mMotionMsgParser != null && mAnimationView != null) {
            // Current progress is passed to the calculator as a truncated integer percent, so
            // 0.426 becomes 42.
            final float play = mMotionMsgParser.computePosition((int) (mAnimationView.getProgress() * 100), motionData);
            // A result of -1 or lower means no change. Otherwise the update is posted to run on
            // the view's UI thread, and 57.0 sets progress 0.57 and reports 57.
            if (play > -1) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationView.setProgress(play / 100);
                        onProgressChange((int) play);
                    }
                });
            }
        }
    }

    /**
     * Motion updates are stopped first, then the bitmaps from setData are recycled.
     */
    public void onDestory() {
        enableSensor(false);
        recycleBitmaps();
    }

    /**
     * Called on the UI thread with the truncated percent, and only for motion-driven changes.
     */
    public abstract void onProgressChange(int progress);
}
