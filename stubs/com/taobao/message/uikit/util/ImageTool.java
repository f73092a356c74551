// Stand-in for the message UI kit's image sizing: a picture in the flow keeps its aspect ratio, its longer side at most 150dp and its shorter at least 60dp (a picture without a size is a 120dp square).
package com.taobao.message.uikit.util;

import android.view.ViewGroup;

import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ImageTool {
    /** The load strategy of the flow's small pictures. */
    public static final com.taobao.tao.image.ImageStrategyConfig imageStrategyConfig = com.taobao.tao.image.ImageStrategyConfig.a("default", 72).a();
    private static final int MAX_DP = 150;
    private static final int MIN_DP = 60;

    public static void decideImageSize(TUrlImageView view, ImageInfo info) {
        decideImageSize(view, info.origWidth, info.origHeight, null, null);
    }

    public static void decideImageSize(TUrlImageView view, int width, int height, Object maxSize, Object minSize) {
        int w = 120;
        int h = 120;
        if (width > 0 && height > 0) {
            float scale = (float) MAX_DP / Math.max(width, height);
            w = Math.max(MIN_DP, Math.round(width * scale));
            h = Math.max(MIN_DP, Math.round(height * scale));
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = DisplayUtil.dip2px(w);
        params.height = DisplayUtil.dip2px(h);
        view.setLayoutParams(params);
    }
}
