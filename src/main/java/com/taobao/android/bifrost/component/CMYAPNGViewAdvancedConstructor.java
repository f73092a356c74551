/*
 * Builds image views for templates through the session's ImageLoader2 and applies image-related
 * attributes. initializeView returns null when no loader is available. setAttributes first runs
 * the base handling. For the cover and image URLs it then stores the URL as the view tag and
 * clears the current drawable. It passes dCornerRadius to the loader's placeholder setup, and it
 * always sets an error image with the dScaleType value, defaulting to centerCrop.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

import app.support.CmyLog;
import app.support.DataSource;
import app.support.ImageLoader2;

public class CMYAPNGViewAdvancedConstructor extends BtBaseViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        View view = null;
        ImageLoader2 cmyImageLoader = getImageLoad();
        if (cmyImageLoader != null) {
            // The loader creates the view, so the loader decides the concrete view type.
            view = cmyImageLoader.createImageView(context, attributeSet);
        }
        return view;
    }



    @Override
    public void setAttributes(View view, Map<String, Object> attributeNameAndValues, ArrayList<String> setAttibutes, DataSource dataSource) {
        super.setAttributes(view, attributeNameAndValues, setAttibutes, dataSource);

        ImageLoader2 cmyImageLoader = getImageLoad();
        // 宽高
        attributeNameAndValues.get("dWidth");
        attributeNameAndValues.get("dHeight");

        // 封面图
        if (setAttibutes.contains("cCoverUrl")) {
            String coverUrl = (String) attributeNameAndValues.get("cCoverUrl");
            if (!TextUtils.isEmpty(coverUrl) && (view instanceof ImageView)) {
                view.setTag(coverUrl);
                ((ImageView) view).setImageDrawable(null);
            }

        }

        // APNG图片
        if (setAttibutes.contains("cImageUrl")) {
            String apngImageUrl = (String) attributeNameAndValues.get("cImageUrl");
            if (!TextUtils.isEmpty(apngImageUrl) && (view instanceof ImageView)) {
                // Both URL attributes write the same tag. When both are set, cImageUrl is handled
                // second, so its value is the one left on the tag.
                view.setTag(apngImageUrl);
                ((ImageView) view).setImageDrawable(null);
            }
        }

        if (setAttibutes.contains("cAspectRatio")) {
            String aspectRatio = (String) attributeNameAndValues.get("cAspectRatio");
            if (cmyImageLoader != null && !TextUtils.isEmpty(aspectRatio)) {
            }
        }

        // 处理圆角
        if (setAttibutes.contains("dCornerRadius")) {
            // 加载placeholder图片
            String dCorner = (String) attributeNameAndValues.get("dCornerRadius");
            // Runs only when dCornerRadius is among the set attributes. The radius string goes to
            // the loader unparsed.
            if (cmyImageLoader != null) {
                cmyImageLoader.setPlaceholder((ImageView) view, dCorner);
            }
            CmyLog.info("CMYAPNGViewConstructor", dCorner);
        }
        // errorImage
        String placeHolderScaleType = (String) attributeNameAndValues.get("dScaleType");
        // A missing or empty dScaleType falls back to centerCrop, so the error image always
        // receives a scale type.
        if (TextUtils.isEmpty(placeHolderScaleType)) {
            placeHolderScaleType = "centerCrop";
        }
        if (cmyImageLoader != null) {
            cmyImageLoader.setErrorImage((ImageView)view, placeHolderScaleType);
        }

    }
}
