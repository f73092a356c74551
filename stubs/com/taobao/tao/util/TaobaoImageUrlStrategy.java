// Stand-in for the image-CDN URL strategy: no image CDN serves resized copies here, so a URL is used as given;
// the cut types and qualities are the options image configs pass on.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {

    private static final TaobaoImageUrlStrategy INSTANCE = new TaobaoImageUrlStrategy();

    public enum CutType {
        non,
        xz
    }

    public enum ImageQuality {
        q50,
        q75,
        q90
    }

    public static TaobaoImageUrlStrategy getInstance() {
        return INSTANCE;
    }

    public String decideUrl(String url, int width) {
        return url;
    }
}
