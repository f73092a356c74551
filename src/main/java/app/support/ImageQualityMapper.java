/*
 * Maps the integer quality code to WXImageQuality: 0 ORIGINAL, 1 LOW, 2 NORMAL, 3 HIGH, 4 AUTO,
 * and any other value, such as -1 or 7, NORMAL.
 */
package app.support;

import com.taobao.weex.dom.WXImageQuality;

public class ImageQualityMapper {
    public static WXImageQuality toQuality(int quality) {
        if (quality == 0) {
            return WXImageQuality.ORIGINAL;
        } else if (quality == 1) {
            return WXImageQuality.LOW;
        } else if (quality == 2) {
            return WXImageQuality.NORMAL;
        } else if (quality == 3) {
            return WXImageQuality.HIGH;
        } else if (quality == 4) {
            return WXImageQuality.AUTO;
        }
        return WXImageQuality.NORMAL;
    }
}
