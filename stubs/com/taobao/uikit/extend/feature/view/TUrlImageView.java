// Stand-in for the uikit TUrlImageView: an ImageView bound to an image URL; the placeholder (or a neutral fill) shows until the image library has fetched the image, the error image if it fails. Added features (TImageView) get its draw hooks.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.view.TImageView;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class TUrlImageView extends TImageView {
    private String mUrl;
    private int mPlaceHoldResId;
    private int mErrorResId;
    private boolean mFadeIn;
    private boolean mAutoRelease = true;
    private boolean mWhenNullClearImg = true;
    private ImageStrategyConfig mStrategyConfig;
    private Drawable mPlaceHoldForeground;
    private boolean mUseUserWH;
    private int mUserWidth;
    private int mUserHeight;
    private boolean mSkipLimitSize;
    private ImageEventListener<ImageSuccessEvent> mSuccListener;
    private ImageEventListener<ImageFailEvent> mFailListener;
    private String mLoadingUrl;
    private boolean mEnableLayoutOptimize;
    private boolean mSettingImage;
    private boolean mSizeInLayoutParams = true;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        load(url);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        load(url);
    }

    /** The options for later loads (this stand-in loads without Phenix's effects). */
    public void setPhenixOptions(PhenixOptions options) {
    }

    public void setImageUrl(String url, String bizId) {
        setImageUrl(url, bizId, null);
    }

    /**
     * The overloads load without calling each other, so a subclass may route any of them to any
     * other.
     */
    public void setImageUrl(String url, String bizId, PhenixOptions options) {
        load(url);
    }

    public void setUseUserWH(boolean useUserWH, int width, int height) {
        mUseUserWH = useUserWH;
        mUserWidth = width;
        mUserHeight = height;
    }

    public void setSkipLimitSize(boolean skip) {
        mSkipLimitSize = skip;
    }

    /**
     * Shown in place of the image until it loads, unless a placeholder resource is set.
     */
    public void setPlaceHoldForeground(Drawable drawable) {
        mPlaceHoldForeground = drawable;
    }

    private void load(final String url) {
        mUrl = url;
        mLoadingUrl = null;
        if (TextUtils.isEmpty(url)) {
            if (mWhenNullClearImg) {
                setImageDrawable(null);
            }
            return;
        }
        if (mPlaceHoldResId != 0) {
            setImageResource(mPlaceHoldResId);
        } else if (mPlaceHoldForeground != null) {
            setImageDrawable(mPlaceHoldForeground);
        } else {
            setImageDrawable(placeholder());
        }
        mLoadingUrl = url;
        Phenix.instance().load(url).limitSize(mSizeInLayoutParams || getWidth() > 0 ? this : null).succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                // A result for a url this view no longer shows is dropped.
                if (!TextUtils.equals(url, mUrl)) {
                    return false;
                }
                setImageDrawable(event.getDrawable());
                return mSuccListener != null && mSuccListener.onHappen(event);
            }
        }).failListener(new ImageEventListener<ImageFailEvent>() {
            @Override
            public boolean onHappen(ImageFailEvent event) {
                if (!TextUtils.equals(url, mUrl)) {
                    return false;
                }
                if (mErrorResId != 0) {
                    setImageResource(mErrorResId);
                }
                return mFailListener != null && mFailListener.onHappen(event);
            }
        }).fetch();
    }

    /**
     * Told when an image has loaded; null for none. One listener at a time.
     */
    public void succListener(ImageEventListener<ImageSuccessEvent> listener) {
        mSuccListener = listener;
    }

    /**
     * Told when an image could not be loaded; null for none.
     */
    public void failListener(ImageEventListener<ImageFailEvent> listener) {
        mFailListener = listener;
    }

    /**
     * The url handed to the image library for the current image.
     */
    public String getLoadingUrl() {
        return mLoadingUrl;
    }

    /**
     * When on, a new image in a view of fixed size does not ask for a new layout.
     */
    public void setEnableLayoutOptimize(boolean enable) {
        mEnableLayoutOptimize = enable;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mSettingImage = true;
        try {
            super.setImageDrawable(drawable);
        } finally {
            mSettingImage = false;
        }
    }

    @Override
    public void requestLayout() {
        if (mEnableLayoutOptimize && mSettingImage && getLayoutParams() != null
                && getLayoutParams().width >= 0 && getLayoutParams().height >= 0) {
            return;
        }
        super.requestLayout();
    }

    public void asyncSetImageUrl(String url) {
        setImageUrl(url);
    }

    public String getImageUrl() {
        return mUrl;
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        mErrorResId = resId;
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    /** When on, the image is asked for at the size in the view's layout params until it is laid out. */
    public void enableSizeInLayoutParams(boolean enable) {
        mSizeInLayoutParams = enable;
    }

    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    public void setWhenNullClearImg(boolean clear) {
        mWhenNullClearImg = clear;
    }

    public void setSkipAutoSize(boolean skip) {
    }

    public void setStrategyConfig(Object config) {
        if (config instanceof ImageStrategyConfig) {
            mStrategyConfig = (ImageStrategyConfig) config;
        }
    }

    private Drawable placeholder() {
        return new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD));
    }
}
