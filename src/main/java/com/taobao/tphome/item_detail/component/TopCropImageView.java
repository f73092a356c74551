/*
 * Image view that scales its picture to the view's width and pins it to the top-left, so anything
 * taller than the view is cut off at the bottom. init switches to matrix scaling, which lets
 * setFrame install that scale whenever the bounds are set. setImageUrl passes the screen width for
 * both sides to the loader and supplies default options. When the static $ipChange hook is set,
 * these methods go to ipc$dispatch, and ipc$super reaches the superclass versions.
 */
package com.taobao.tphome.item_detail.component;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TopCropImageView extends TPImageView {
    public static transient volatile IpChange $ipChange;

            public TopCropImageView(Context context) {
        this(context, (AttributeSet) null);
    }

            public TopCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

            public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // MATRIX is required, because with any other scale type the matrix set in setFrame
            // would not be used.
            setScaleType(ImageView.ScaleType.MATRIX);
            setUseXL(true);
            setLimitType(ImageStrategyConfig.SizeLimitType.WIDTH_LIMIT);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    @Override
    public void setImageUrl(String url, String appIp, PhenixOptions options) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passes the screen width as both sides, regardless of this view's actual size.
            setImageViewSize(DisplayUtils2.getScreenWidth(), DisplayUtils2.getScreenWidth());
            // Only a null options object gets the default with preloadWithSmall; options from the
            // caller are passed on unchanged.
            if (options == null) {
                options = new PhenixOptions();
                options.preloadWithSmall(true);
            }
            super.setImageUrl(url, appIp, options);
            return;
        }
        ipChange.ipc$dispatch("setImageUrl.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/uikit/extend/feature/features/PhenixOptions;)V", new Object[]{this, url, appIp, options});
    }

    @Override // android.widget.ImageView
    public boolean setFrame(int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setFrame.(IIII)Z", new Object[]{this, new Integer(l), new Integer(t), new Integer(r), new Integer(b)})).booleanValue();
        } else if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            // The scale is the view width over the drawable's intrinsic width, anchored at (0,0).
            // Example: a 1080px-wide view and a 540x800 drawable give 2.0, drawing it at 1080x1600
            // from the top, so a shorter view shows only the top part.
            float tmpScale = ((float) (r - l)) / ((float) getDrawable().getIntrinsicWidth());
            matrix.setScale(tmpScale, tmpScale, 0.0f, 0.0f);
            setImageMatrix(matrix);
        }
        // The matrix is set before super.setFrame so the new scale is in place when the frame is
        // applied; the result is the superclass's return value.
        return super.setFrame(l, t, r, b);
    }

    public static Object ipc$super(TopCropImageView topCropImageView, String str, Object... objArr) throws InstantReloadException {
        // Two hashes map to the super$ wrappers, and the setFrame result is boxed back into a
        // Boolean.
        switch (str.hashCode()) {
            case 563814646:
                return new Boolean(topCropImageView.super$setFrame(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue(), ((Number) objArr[2]).intValue(), ((Number) objArr[3]).intValue()));
            case 1298891382:
                topCropImageView.super$setImageUrl((String) objArr[0], (String) objArr[1], (PhenixOptions) objArr[2]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/TopCropImageView"));
        }
    }

    private void super$setImageUrl(String url, String appIp, PhenixOptions options) {
        super.setImageUrl(url, appIp, options);
    }

    private boolean super$setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }
}
