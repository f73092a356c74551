// Stand-in for the image URL strategy entry: picks the URL to load for a view size and config; hands it to the URL strategy.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return TaobaoImageUrlStrategy.getInstance().decideUrl(url, Math.max(width, height));
    }
}
