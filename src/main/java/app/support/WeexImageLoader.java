/*
 * Loads a URL into an ImageView through the Phenix pipeline, doing the view work in a runnable
 * posted through WXSDKManager.postOnUiThread. Nothing happens unless a Weex image adapter is
 * registered. Each load releases the request stored in the view's tag and builds a sized URL
 * through buildUrl, buildStrategyUrl and buildConfig. It then starts the fetch and stores the new
 * request in the tag, so the next load can release it. Success sets the drawable and failure is
 * ignored.
 */
package app.support;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 在 UI 线程中通过 Phenix 为 ImageView 加载图片
 */
public class WeexImageLoader implements com.taobao.wopccore.service.ImageLoaderService {
    @Override
    public void a(final ImageView imageView, final String url) {
        if (WXSDKManager.getInstance().getIWXImgLoaderAdapter() != null) {
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != imageView) {
                        //make sure the previous request is released
                        Object task = imageView.getTag();
                        // The tag holds what the previous fetch() returned; if it is a c, its a()
                        // is called before the new load starts.
                        if (task instanceof com.taobao.phenix.intf.c) {
                            ((com.taobao.phenix.intf.c) imageView.getTag()).a();
                        }

                        // An empty url only clears the image, after the previous request has been
                        // handled.
                        if (TextUtils.isEmpty(url)) {
                            //if the img url(src) of the image component is empty, the memory of the previous image can be released
                            imageView.setImageDrawable(null);
                            return;
                        }
                        // Quality is fixed at AUTO, so buildUrl always goes on to buildStrategyUrl
                        // for a non-null view and non-empty url. buildConfig then sets no quality,
                        // since AUTO matches no case.
                        WXImageQuality quality = WXImageQuality.AUTO;
                        WXImageStrategy imageStrategy = new WXImageStrategy();
                        String finalUrl = buildUrl(imageView,url, quality, imageStrategy);

                        // The decode size is limited to the view's size, and the drawable is
                        // marked releasable.
                        PhenixCreator creator = com.taobao.phenix.intf.b.h()
                                .a(finalUrl)
                                .limitSize(imageView) // 按 ImageView 限制解码尺寸
                                .releasableDrawable(true);

                        creator.succListener(new ImageEventListener() {
                            @Override
                            public boolean onHappen(ImageEvent event) {
                                return handleSuccess((ImageSuccessEvent) event);
                            }

                            public boolean handleSuccess(ImageSuccessEvent event) {
                                BitmapDrawable drawable = event.getDrawable();
                                if (drawable != null) {
                                    try {
                                        imageView.setImageDrawable(drawable);
                                    } catch (Exception e) {
                                        WXLogUtils.e(e.getMessage());
                                    }
                                }
                                return false;
                            }
                        });

                        creator.failListener(new ImageEventListener() {
                            @Override
                            public boolean onHappen(ImageEvent event) {
                                return handleFailure((ImageFailEvent) event);
                            }
                            public boolean handleFailure(ImageFailEvent event) {
                                // 加载失败时不做处理
                                return false;
                            }
                        });

                        Object future = creator.fetch();
                        // The new request replaces the tag; the release step at the top of the
                        // next call finds it there.
                        imageView.setTag(future);
                    }
                }
            }, 0);
        }
    }


    /**
     * Returns url unchanged for a null view, an empty url or ORIGINAL quality; otherwise returns
     * the result of buildStrategyUrl.
     */
    public String buildUrl(ImageView view,String url,WXImageQuality quality,WXImageStrategy imageStrategy) {
        if (view != null
                && !TextUtils.isEmpty(url)
                && quality != WXImageQuality.ORIGINAL) {
            return buildStrategyUrl(view,url, imageStrategy.isSharpen, quality);
        }
        return url;
    }

    /**
     * A null config returns url unchanged. When layout params exist their width and height are
     * used; these may be the negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     * Only without params does it use the measured size, which is 0 before layout.
     */
    public String buildStrategyUrl(ImageView view,String url,boolean sharpen, WXImageQuality quality) {
        ImageStrategyConfig config = buildConfig(sharpen, quality);
        if (config == null) {
            return url;
        } else {
            int height;
            int width;
            if (view.getLayoutParams() != null) {
                height = view.getLayoutParams().height;
                width = view.getLayoutParams().width;
            } else {
                height = view.getHeight();
                width = view.getWidth();
            }
            return ImageStrategyDecider.decideUrl(url, width, height, config);
        }
    }



    /**
     * The config name is "weappsharpen" when sharpen is set, else "weapp", with 70 as the second
     * argument. NORMAL, LOW and HIGH map to q75, q50 and q90, so LOW yields q50; ORIGINAL, AUTO
     * and null leave quality unset.
     */
    private ImageStrategyConfig buildConfig(boolean sharpen, WXImageQuality quality) {
        ImageStrategyConfig.a_2 builder = ImageStrategyConfig
                .a(sharpen ? "weappsharpen" : "weapp", 70);

        if (quality != null) {
            switch (quality) {
                case NORMAL:
                    builder.a(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case LOW:
                    builder.a(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                case HIGH:
                    builder.a(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
                case ORIGINAL:
                default:
                    break;
            }
        }
        return builder.a();
    }


}
