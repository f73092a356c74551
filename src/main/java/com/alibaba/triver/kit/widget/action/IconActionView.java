/*
 * Supplies a title bar action that shows one icon in a fixed-size ImageView. The image comes
 * either from a URL through the image proxy or from a Drawable. The view is created lazily in
 * getView, and both setters do nothing until it exists.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;

import app.support.BaseAction;

/**
 * Title bar action showing a single icon loaded from a URL or a drawable.
 */
public class IconActionView extends BaseAction {

    private ImageView imageView;

    /**
     * The ImageView is created once and reused on later calls.
     */
    @Override
    public View getView(Context context) {
        if (imageView == null) {
            imageView = new ImageView(context);
            // It is 45x48dp with 11dp horizontal and 12.5dp vertical padding, which leaves a
            // 23x23dp image area.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx
                (context, 45), DisplayUtils2.dpToPx(context, 48));
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(DisplayUtils2.dpToPx(context, 11), DisplayUtils2.dpToPx(context,
                12.5f), DisplayUtils2.dpToPx
                (context, 11), DisplayUtils2.dpToPx(context, 12.5f));
        }

        return imageView;
    }

    /**
     * @param url           加载图片url
     * @param clickListener 点击
     */
    public void setImageUrl2(String url, View.OnClickListener clickListener) {
        // When the URL is empty, or the view is not built yet, nothing changes. The view keeps its
        // old image, its visibility and its previous click listener.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            // Visibility is set back to VISIBLE because the view may have been hidden earlier.
            imageView.setVisibility(View.VISIBLE);
            RVProxy.get(IImageProxy.class).setImageUrl(imageView, url, null);
            imageView.setOnClickListener(clickListener);
        }
    }

    /**
     * 不含textview的图片设置
     */
    public void setImageDrawable(Drawable backUrl, View.OnClickListener clickListener) {
        // Unlike setImageUrl2, a null drawable is not filtered out and is passed straight to the
        // ImageView.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(backUrl);
            imageView.setOnClickListener(clickListener);

        }
    }
}
