/*
 * Turns an ImageRequestParams into a Phenix fetch. loadImage normalizes and rewrites the URL and
 * may apply the image strategy for the requested size and quality. It then posts the request to
 * the main handler and returns the BitmapHappening that receives success and failure. The fetch's
 * cancel handle is stored in that object only when the posted runnable runs, after loadImage has
 * returned.
 */
package app.support;

import android.net.Uri;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.c;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXImageQuality;

import java.lang.ref.WeakReference;

public class WeexImageAdapter extends ImageAdapterBase {
    public static final int BIZ_ID = 70;

    @Override
    public ImageTaskHandle loadImage(final ImageRequestParams params) {
        // A protocol-relative URL gets an https: prefix, written back into params so later reads
        // see the full URL.
        if (params.getUrl().startsWith("//")) {
            params.setUrl("https:" + params.getUrl());
        }

        String processedUrl;
        com.taobao.weex.l weexInstance = WXSDKManager.getInstance().getSDKInstance(params.getInstanceId());
        if (weexInstance != null) {
            processedUrl = weexInstance.a(Uri.parse(params.getUrl()), "image").toString();
            WXImageQuality quality = ImageQualityMapper.toQuality(params.getQuality());

            // Apply the image strategy if dimensions are available
            if (params.getWidth() > 0 && params.getHeight() > 0) {
                // ImageRequestParams turns a 0 dimension into -1, so a request without a size
                // keeps the unsized URL.
                processedUrl = buildStrategyUrl(processedUrl, params.getWidth(), params.getHeight(),
                        params.isSharpen(), quality);
            }
        } else {
            // With no SDK instance for the id, the URL skips both the instance rewrite and the
            // strategy.
            processedUrl = params.getUrl();
        }

        BitmapHappening bitmapHappening = new BitmapHappening(params);
        final String imageUrl = processedUrl;
        RenderManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PhenixCreator phenixCreator = com.taobao.phenix.intf.b.h().a(imageUrl);
                if (params.getWidth() > 0 && params.getHeight() > 0) {
                    phenixCreator.limitSize(null, params.getWidth(), params.getHeight());
                }
                phenixCreator.releasableDrawable(false);
                // Business code 70 goes along as a loader extra, and failures are routed to the
                // same BitmapHappening through handleError.
                phenixCreator.addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));
                phenixCreator.succListener(bitmapHappening);
                phenixCreator.failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleError((ImageFailEvent) event);
                    }

                    public boolean handleError(ImageFailEvent event) {
                        return bitmapHappening.handleError(event);
                    }
                });
                c loadingCancelHandle = phenixCreator.fetch();
                bitmapHappening.setCallback(new WeakReference<c>(loadingCancelHandle));
            }
        });

        return bitmapHappening;
    }

    @Override
    public void cancel(String src) {
        // A null source is skipped, which keeps it out of the ConcurrentHashMap lookup; a known
        // task is given the same src through updateUrl.
        if (src != null) {
            ImageTaskHandle task = getTask(src);
            if (task != null) {
                task.updateUrl(src);
            }
        }
    }

    public String buildStrategyUrl(String srcUrl, int width, int height, boolean sharpen, WXImageQuality quality) {
        ImageStrategyConfig config = buildStrategyConfig(sharpen, quality);
        if (config == null) {
            return srcUrl;
        }

        return ImageStrategyDecider.decideUrl(srcUrl, width, height, config);
    }

    private ImageStrategyConfig buildStrategyConfig(boolean sharpen, WXImageQuality quality) {
        // A sharpened request uses the "weappsharpen" business name and others use "weapp", both
        // with BIZ_ID 70. HIGH, NORMAL and LOW pass q90, q75 and q50 to the builder, while
        // ORIGINAL, AUTO and null set no quality.
        String bizName = sharpen ? "weappsharpen" : "weapp";
        ImageStrategyConfig.a_2 configBuilder = ImageStrategyConfig.a(bizName, BIZ_ID);

        if (quality != null) {
            switch (quality) {
                case HIGH:
                    configBuilder.a(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
                case NORMAL:
                    configBuilder.a(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case LOW:
                    configBuilder.a(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                default:
                case ORIGINAL:
                case AUTO:
            }
        }

        return configBuilder.a();
    }
}
