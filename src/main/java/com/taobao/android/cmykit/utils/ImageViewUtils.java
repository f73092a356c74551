/*
 * Finds image views in a view tree and matches them to an image address by the part before any
 * query string.
 */
package com.taobao.android.cmykit.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在TUrlImageView列表中查找图片地址（忽略参数）匹配的视图
 */
public class ImageViewUtils {
    public static String findLoadingUrl(String tag, List<TUrlImageView> imageViewList) {
        try {
            for (int i = 0; i < imageViewList.size(); i++) {
                TUrlImageView imageView = imageViewList.get(i);
                // Only the text before the first '?' is compared, so "x.jpg?w=200" matches an
                // image whose address is "x.jpg?w=400". A null tag or a null image address throws
                // inside the try and yields "".
                boolean equal = TextUtils.equals(tag.split("\\?")[0], imageView.getImageUrl().split("\\?")[0]);

                if (equal) {
                    // The first match is tagged and its loading URL returned; later views are not
                    // checked.
                    imageView.setTag("gallertItem");
                    return imageView.getLoadingUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<TUrlImageView> collectImageViews(View view){
        List<TUrlImageView> imageViewList = new ArrayList<>();
        // The search is depth-first, with each parent before its children. The view passed in is
        // never added itself, only its descendants. A TUrlImageView is still searched for children
        // if it is a ViewGroup.
        if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i=0;i<viewGroup.getChildCount();i++){
                View childView = viewGroup.getChildAt(i);
                if(childView instanceof TUrlImageView){
                    imageViewList.add((TUrlImageView) childView);
                }
                imageViewList.addAll(collectImageViews(childView));
            }
        }
        return imageViewList;
    }
}
