/*
 * Adapts the support layer's image-loading interface to the Phenix loader, and first rewrites
 * every URL with ImageStrategyDecider. loadImage loads straight into a view. requestImage fetches
 * asynchronously and reports either a drawable or a failure reason through ResultCallback2. When
 * params carry an ImageView, requestImage also sets the loaded image on that view and passes any
 * preview URL as the secondary URL. Views created here are TRadiusImageView, and setPlaceholder
 * relies on that with a cast.
 */
package com.taobao.android.cmykit.protocal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.android.cmykit.view.TRadiusImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.Globals;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.utils.DisplayUtil;

import java.util.Map;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageLoader2;
import app.support.ImageSuccessEvent;
import app.support.ResultCallback2;

public class ImageLoaderAdapter implements ImageLoader2 {
    @Override
    public ImageView createImageView(Context context, AttributeSet attrs) {
        // The attrs argument is ignored; only the context is used to build the view.
        return new TRadiusImageView(context);
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        // The URL is rewritten with the "default" strategy before loading, and an empty or null
        // url becomes "".
        Phenix.instance().load(buildDefaultUrl(url))
                .into(imageView);
    }

    /**
     * The radius string is applied to the view, and the cast throws ClassCastException for any
     * view that did not come from createImageView.
     */
    @Override
    public void setPlaceholder(ImageView imageView, String radius) {
        ((TRadiusImageView) imageView).setRadius(radius);
    }

    @Override
    public void setErrorImage(ImageView imageView, String radius) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void requestImage(String url, Map<String, Object> params, final ResultCallback2 callback) {
        // With no params this is a plain fetch: success hands the drawable to the callback,
        // failure hands over the reason, and no view is touched.
        if (params == null) {
            Phenix.instance().load(buildDefaultUrl(url))
                    .succListener(new ImageEventListener() {
                        @Override
                        public boolean onHappen(ImageEvent event) {
                            return onSuccessEvent((ImageSuccessEvent) event);
                        }

                        public boolean onSuccessEvent(ImageSuccessEvent event) {
                            if (callback != null) {
                                callback.onResult(true, event.getDrawable());
                            }
                            return false;
                        }
                    }).failListener(new ImageEventListener() {
                @Override
                public boolean onHappen(ImageEvent event) {
                    return onFailEvent((ImageFailEvent) event);
                }

                public boolean onFailEvent(ImageFailEvent event) {
                    if (callback != null) {
                        callback.onResult(false, event.getReason());
                    }
                    return false;
                }
            }).fetch();

            return;
        }

        // If params has no ImageView under "imageView", nothing is requested and the callback is
        // never called.
        if (params.get("imageView") instanceof ImageView) {
            final ImageView view = (ImageView) params.get("imageView");
            // preview_url is cast to String, so it must be a String or absent.
            String preview = (String) params.get("preview_url");

            // 查看大图时按屏幕尺寸取图
            String finalUrl;
            // Only "from" equal to "imageViewer" chooses the screen-sized URL; any other value, or
            // no value, uses the default strategy.
            boolean longGAPng = params.containsKey("from") && "imageViewer".equals(params.get("from"));
            if (longGAPng) {
                finalUrl = buildViewerUrl(url);
            } else {
                finalUrl = buildDefaultUrl(url);
            }

            // Logs the rewritten URL so the chosen strategy can be checked in debug output.
            TaoLog.d("ImageLoadAdapter", "finalUrl:" + finalUrl);
            Phenix.instance().load(finalUrl)
                    .secondary(preview)
                    .succListener(new ImageEventListener() {
                        @Override
                        public boolean onHappen(ImageEvent event) {
                            return onSuccessEvent((ImageSuccessEvent) event);
                        }

                        public boolean onSuccessEvent(ImageSuccessEvent event) {
                            BitmapDrawable drawable = event.getDrawable();
                            // The drawable is set on the view before the callback runs, so the
                            // callback sees the view already updated.
                            if (view != null && drawable != null) {
                                view.setImageDrawable(drawable);
                                if (drawable instanceof com.taobao.phenix.animate.b) {
                                    com.taobao.phenix.animate.b pd = (com.taobao.phenix.animate.b) drawable;
                                    pd.a(1);
                                    pd.b();
                                }
                            }
                            if (callback != null) {
                                // The callback receives the same drawable that was set on the
                                // view.
                                callback.onResult(true, event.getDrawable());
                            }
                            return false;
                        }
                    }).failListener(new ImageEventListener() {
                @Override
                public boolean onHappen(ImageEvent event) {
                    return onFailEvent((ImageFailEvent) event);
                }

                public boolean onFailEvent(ImageFailEvent event) {
                    if (callback != null) {
                        callback.onResult(false, event.getReason());
                    }
                    return false;
                }
            }).fetch();

            return;
        }
    }

    private String buildDefaultUrl(String url) {
        // An empty or null url returns "" without calling the decider; buildViewerUrl does the
        // same.
        if (TextUtils.isEmpty(url))
            return "";
        // Passes -1 for both width and height, whereas buildViewerUrl passes the screen size.
        return ImageStrategyDecider.decideUrl(url, -1, -1, ImageStrategyConfig.a("default").a());
    }

    private String buildViewerUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // The viewer config is built from the "imageViewer" name, and its result is passed with
        // the screen width and height from DisplayUtil.
        ImageStrategyConfig.a_2 configHR = ImageStrategyConfig.a("imageViewer");
        configHR.b(true);
        return ImageStrategyDecider.decideUrl(url, DisplayUtil.getScreenWidth(Globals.getApplication()), DisplayUtil.getScreenHeight(Globals.getApplication()), configHR.a());
    }
}
