/*
 * Delivers a loaded bitmap for an ImageRequestParams through WXImageBridge, storing it on the
 * params and setting their state. A null bitmap is reported as a failure with code -1. Size
 * statistics are first recorded on the Weex instance. A bitmap whose config is not one of the four
 * accepted ones is copied to ARGB_8888 on the worker handler and delivered from the main handler,
 * so its callback arrives later.
 */
package app.support;

import android.graphics.Bitmap;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.l;
import com.taobao.weex.performance.e;
import com.taobao.weex.render.bridge.WXImageBridge;

public class ImageCallbackHelper {
    public static void deliverBitmap(final Bitmap bitmap, final ImageRequestParams params) {
        if (bitmap == null) {
            params.setState(ImageRequestParams.STATE_LOADING_FAILED);
            WXImageBridge.onGetImageCallback(params.getCallbackId(), null, -1);
            return;
        }

        reportImageStats(bitmap, params);

        if (isSupportedConfig(bitmap)) {
            params.setBitmap(bitmap);
            params.setState(ImageRequestParams.STATE_LOADING_SUCCESS);
            WXImageBridge.onGetImageCallback(params.getCallbackId(), bitmap, 0);
        } else {
            // Convert to ARGB_8888 on the worker thread, then deliver on the main thread
            RenderManager.getInstance().getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
                    RenderManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            params.setBitmap(newBitmap);
                            params.setState(ImageRequestParams.STATE_LOADING_SUCCESS);
                            WXImageBridge.onGetImageCallback(params.getCallbackId(), newBitmap, 0);
                        }
                    });
                }
            });
        }
    }

    private static void reportImageStats(Bitmap bitmap, ImageRequestParams params) {
        if (bitmap == null) {
            return;
        }

        String instanceId = params.getInstanceId();
        l instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            return;
        }

        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        // Both limits must be exceeded: 800 wide by 1200 high counts, but 1920 wide by 1080 high
        // does not, because 1080 is not above 1081.
        if (bitmapHeight > 1081 && bitmapWidth > 721) {
            instance.as().c("wxLargeImgMaxCount", 1.0);
            if (e.a) {
                e.a(instanceId, "details", "wxLargeImgMaxCount", bitmapWidth + "*" + bitmapHeight + "," + params.getUrl());
            }
        }

        long bitmapSize = bitmapWidth * bitmapHeight;
        long paramSize = params.getWidth() * params.getHeight();

        if (paramSize == 0) {
            return;
        }

        // Needs over 1.2 times the requested pixels and at least 1601 more. A 1200x900 bitmap
        // (1,080,000) for a 600x400 request (240,000) gives 4.5 and counts. A 40x40 bitmap for
        // 30x30 gives 1.78 but is only 700 pixels larger, so it does not.
        if ((double) bitmapSize / paramSize > 1.2 && bitmapSize - paramSize > 1600) {
            instance.ar().wrongImgSizeCount++;
            instance.as().c("wxWrongImgSizeCount", 1.0);
            if (e.a) {
                e.a(instanceId, "details", "wxWrongImgSizeCount",
                        String.format("imgSize:[%d,%d],viewSize:[%d,%d],urL:%s",
                                bitmapWidth, bitmapHeight, params.getWidth(), params.getHeight(), params.getUrl()));
            }
        }
    }

    private static boolean isSupportedConfig(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }

        // getConfig returns null for configs outside the public set, which sends the bitmap down
        // the ARGB_8888 copy path.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            return false;
        }

        return bitmapConfig == Bitmap.Config.ALPHA_8
                || bitmapConfig == Bitmap.Config.RGB_565
                || bitmapConfig == Bitmap.Config.ARGB_4444
                || bitmapConfig == Bitmap.Config.ARGB_8888;
    }
}
