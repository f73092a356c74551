/*
 * Helpers that trim a thumbnail suffix from image URLs and load a URL into an ImageView with fixed
 * loader options.
 */
package app.support;

import android.widget.ImageView;

public class ImageUtil {

    // 去掉缩略图的 _sum.jpg 后缀
    public static String stripSumSuffix(String url) {
        // Example: "a_sum.jpg" becomes "a", "a.jpg" is unchanged and null stays null.
        return url != null && url.endsWith("_sum.jpg") ? url.substring(0, url.length() - "_sum.jpg".length()) : url;
    }

    public static void loadImage(ImageView view, String url) {
        ImageOptions2.Builder builder = new ImageOptions2.Builder();
        ImageLoader7.loadWithOptions(url, view, builder.setFlags(97).build(), new ImageLoadListener() {
        });
    }

}
