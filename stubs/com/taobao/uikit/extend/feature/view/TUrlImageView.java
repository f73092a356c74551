// Stand-in for the uikit TUrlImageView: an ImageView bound to an image URL; images are not fetched, the placeholder (or a neutral fill) stands for them.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TUrlImageView extends AppCompatImageView {
    private String mUrl;
    private int mPlaceHoldResId;
    private int mErrorResId;
    private boolean mFadeIn;
    private boolean mAutoRelease = true;
    private boolean mWhenNullClearImg = true;
    private ImageStrategyConfig mStrategyConfig;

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
        setImageUrl(url, (PhenixOptions) null);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            if (mWhenNullClearImg) {
                setImageDrawable(null);
            }
            return;
        }
        if (mPlaceHoldResId != 0) {
            setImageResource(mPlaceHoldResId);
        } else {
            setImageDrawable(placeholder());
        }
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
