/*
 * Loads an image at a width-appropriate address. The Taobao image URL strategy picks a URL for the
 * requested width, and Phenix then fetches that URL with the given success and failure listeners
 * attached.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageLoader5 {

    public static transient volatile IpChange $ipChange;

    public static void loadImage(String url, int width, ImageEventListener<ImageSuccessEvent> successListener, ImageEventListener<ImageFailEvent> errorListener) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ImageLoader5.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;ILtb/doa;Ltb/doa;)V",
                    new Object[]{url, new Integer(width), successListener, errorListener});
            return;
        }
        // The returned URL replaces the caller's, so the fetch uses the address decided for this
        // width rather than the one passed in.
        url = TaobaoImageUrlStrategy.getInstance().decideUrl(url, width);
        com.taobao.phenix.intf.b.h().a(url)
                .succListener(successListener)
                .failListener(errorListener)
                .fetch();
    }
}
