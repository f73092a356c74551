// Stand-in for the message UI kit's view helpers: an image view shows a url or a local file path; app colours.
package com.taobao.message.uikit.util;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class UiUtils {
    /** False when there is no url to load. */
    public static boolean setImageUrl(TUrlImageView view, String url) {
        view.setImageUrl(url);
        return url != null && !url.isEmpty();
    }

    /** The url with its placeholder and error pictures. */
    public static void setImageUrl(TUrlImageView view, String url, int placeHolderResId, int errorResId) {
        view.setPlaceHoldImageResId(placeHolderResId);
        view.setErrorImageResId(errorResId);
        view.setImageUrl(url);
    }

    /** The app's colour of that id. */
    public static int getColor(int colorResId) {
        return com.taobao.message.kit.util.Env.getApplication().getResources().getColor(colorResId);
    }

    /** Whether (x, y) lies outside a width x height box widened by slopX to the sides and slopY up and down. */
    public static boolean isTouchOutOfRange(int x, int y, int width, int height, int slopX, int slopY) {
        return x < -slopX || x > width + slopX || y < -slopY || y > height + slopY;
    }

    /** The soft keyboard's height in px. Nothing in the tree measures the keyboard, so it is taken as 2/5 of
     * the screen's height. */
    public static int getKeyBoardHeight() {
        return com.taobao.message.kit.util.Env.getApplication().getResources().getDisplayMetrics().heightPixels * 2 / 5;
    }
}
