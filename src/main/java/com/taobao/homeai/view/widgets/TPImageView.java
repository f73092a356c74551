/*
 * Extends TUrlImageView so that each URL is rewritten and paired with a load strategy before the
 * base view loads it. The full setImageUrl adds a resize-and-webp parameter for one CDN host and
 * reconciles the URL's hideWatermark parameter with this view's flag. It then builds a strategy
 * from the view width compared with half the screen and the XL, XZ and limit settings.
 * setImageSize and setImageViewSize must be called before the URL is set for the long-picture
 * check and the width-based steps to see real sizes. When the watermark value changed, a
 * pass-through bitmap processor keyed by the new URL is attached.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.extend.utils.DisplayUtil;

import app.support.AppContextHolder;
import app.support.BitmapProcessor;

public class TPImageView extends TUrlImageView {
    /**
     * When this handler is set, methods forward to it; ipc$super lets that handler reach the
     * superclass versions.
     */
    public static transient volatile IpChange $ipChange;

    public TPImageView(Context context) {
        super(context);
    }

    public TPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Intrinsic image size from setImageSize, used for the long-picture ratio and the local
     * large-file check.
     */
    private int pWidth;
    private int pHeight;

    /**
     * Displayed size from setImageViewSize: the width drives the resize parameter and the
     * half-screen test, and both values go to setUseUserWH.
     */
    private int vWidth;
    private int vHeight;
    /**
     * These are static, so changing them affects the next load of every instance.
     */
    public static boolean disableXZ = false;// 是否禁用 XZ 裁剪
    public static boolean disableXL = false;// 是否禁用 XL 策略
    /**
     * In megabytes: isLocalLongImage compares width*height*8 against this value times 1024*1024.
     */
    public static int localScaleLimitSize=50;// 本地大图判定阈值

    private boolean useXL;
    private boolean useXZ;
    private boolean mHideWatermark = false;//是否隐藏水印
    /**
     * Set as a side effect of appendEnableWaterMarkToUrl and cleared at the end of each full load,
     * so it only affects the load that set it.
     */
    private boolean mNeedSkipMemoryCache = false;
    private ImageStrategyConfig.SizeLimitType limitType = ImageStrategyConfig.SizeLimitType.ALL_LIMIT;

    public void setUseXL(boolean useXL) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUseXL.(Z)V", new Object[]{this, new Boolean(useXL)});
            return;
        }
        this.useXL = useXL;
    }

    public void setUseXZ(boolean useXZ) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUseXZ.(Z)V", new Object[]{this, new Boolean(useXZ)});
            return;
        }
        this.useXZ = useXZ;
    }

    public void setLimitType(ImageStrategyConfig.SizeLimitType limitType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLimitType.(Lcom/taobao/tao/image/ImageStrategyConfig$SizeLimitType;)V", new Object[]{this, limitType});
            return;
        }
        this.limitType = limitType;
    }

    @Override
    public void setImageUrl(String urlString) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;)V", new Object[]{this, urlString});
            return;
        }
        // A null bizId routes through the two-string overload, which applies the watermark step
        // before the full overload.
        setImageUrl(urlString, (String) null);
    }

    @Override
    public void setImageUrl(String urlString, PhenixOptions options) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;Lcom/taobao/uikit/extend/feature/features/PhenixOptions;)V", new Object[]{this, urlString, options});
            return;
        }
        // Goes straight to the full overload with a null bizId, so the watermark step runs only
        // once, inside it.
        setImageUrl(urlString, null, options);
    }

    @Override
    public void setImageUrl(String urlString, String bizId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, urlString, bizId});
            return;
        }
        setImageUrl(appendEnableWaterMarkToUrl(urlString), bizId, null);
        mNeedSkipMemoryCache = false;
    }

    @Override
    public void setImageUrl(String urlString, String bizId, PhenixOptions pOptions) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/uikit/extend/feature/features/PhenixOptions;)V", new Object[]{this, urlString, bizId, pOptions});
            return;
        }
        // The flag is read only from the URL after the resize parameter is added. watermarkUrl
        // serves as the processor key below and is also the URL actually loaded.
        urlString = appendEnableOssProcessToUrl(urlString, vWidth);
        final String watermarkUrl = appendEnableWaterMarkToUrl(urlString);
        urlString = watermarkUrl;
        // 当图片宽度大于屏幕一半时，适用大屏策略
        ImageStrategyConfig.a_2 strategy;
        // A view wider than half the screen gets the large strategy. On a 1080-pixel screen a
        // 600-pixel view qualifies and a 540-pixel one does not; an unset width of 0 never does.
        if (moreThanHalfScreen()) {
            strategy = ImageStrategyConfig.a("moreThanHalfScreen");
        } else {
            strategy = ImageStrategyConfig.a("default");
        }
        // XL is applied unless it is disabled globally. The cut type is set only when XZ is not
        // disabled and XL is off, and it chooses between xz cropping and none.
        if (!disableXL) {
            strategy.b(useXL);
        }
        if (!disableXZ && !useXL) {
            if (useXZ) {
                strategy.a(TaobaoImageUrlStrategy.CutType.xz);
            } else {
                strategy.a(TaobaoImageUrlStrategy.CutType.non);
            }
        }
        strategy.a(limitType);
        setStrategyConfig(strategy.a());
        if (mNeedSkipMemoryCache) {
            // A new options object is created when none was passed, so the processor always has
            // somewhere to attach.
            if (pOptions == null) {
                pOptions = new PhenixOptions();
            }
            // 以带水印参数的地址作为缓存键，避免命中旧的内存缓存
            pOptions.bitmapProcessors(new BitmapProcessor() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String getKey() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
                    }
                    return watermarkUrl;
                }

                @Override
                public Bitmap process(@NonNull String url, @NonNull Params params, @NonNull Bitmap bitmap) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Bitmap) change.ipc$dispatch("a.(Ljava/lang/String;Ltb/dmx$a;Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;", new Object[]{this, url, params, bitmap});
                    }
                    // The bitmap is returned unchanged; the processor contributes only its key.
                    return bitmap;
                }
            });
        }
        super.setStrategyConfig(strategy.a());

        // 长图（非本地大图）按视图宽高加载并跳过尺寸限制
        if (isLongPic() && !isLocalLongImage(urlString)) {
            // This branch passes only the URL to the base class, so bizId and pOptions, including
            // any processor added above, are not used for long pictures.
            setUseUserWH(true, vWidth, vHeight);
            super.setSkipLimitSize(true);
            super.setImageUrl(urlString);
        } else {
            setUseUserWH(false, vWidth, vHeight);
            super.setSkipLimitSize(false);
            super.setImageUrl(urlString, bizId, pOptions);
        }
        // Cleared after every load so that the next URL starts without cache skipping unless its
        // own watermark step sets it again.
        mNeedSkipMemoryCache = false;
    }


    /**
     * 判断是否为超过一定大小的本地图片
     * @param urlString
     * @return
     */
    private boolean isLocalLongImage(String urlString) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isLocalLongImage.(Ljava/lang/String;)Z", new Object[]{this, urlString});
        }
        // Counts only a non-empty URL that does not start with "http". For example, 4000×2000
        // gives 64,000,000, which exceeds 50×1048576 = 52,428,800, while 3000×2000 gives
        // 48,000,000 and does not.
        return !TextUtils.isEmpty(urlString) && !urlString.startsWith("http") && (pWidth * pHeight * 8) > localScaleLimitSize * 1024 *1024 ;
    }

    public void setHideWatermark(boolean pHideWatermark) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setHideWatermark.(Z)V", new Object[]{this, new Boolean(pHideWatermark)});
            return;
        }
        mHideWatermark = pHideWatermark;
    }

    /**
     * Appends a resize (m_lfit at the given width) plus webp conversion only for one specific
     * host, and only when the URL has no x-oss-process yet. For example, width 720 yields w_720,
     * and a width of zero or less falls back to 500. The input comes back unchanged when
     * disableXOP is on, the URL is empty, or parsing throws.
     */
    public static String appendEnableOssProcessToUrl(String urlString, int imgWidth) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("appendEnableOssProcessToUrl.(Ljava/lang/String;I)Ljava/lang/String;", new Object[]{urlString, new Integer(imgWidth)});
        }
        try {
            if (disableXOP()) {
                return urlString;
            }
            // 移动设计稿URL 匹配规则
            if (!TextUtils.isEmpty(urlString)) {
                Uri uri = Uri.parse(urlString);
                if ("cdn-filemanager.designcdn.example".equals(uri.getHost()) && null == uri.getQueryParameter("x-oss-process")) {
                    Uri.Builder builder = Uri.parse(urlString).buildUpon();
                    builder.appendQueryParameter("x-oss-process",
                        String.format("image/resize,m_lfit,w_%d,image/format,webp", imgWidth <= 0 ? 500 : imgWidth));
                    urlString = builder.build().toString();
                }
            }
        } catch (Throwable e) {
            // ignore exception
        }
        return urlString;
    }

    /**
     * URLs with neither hideWatermark nor watermark are returned unchanged. With watermark but no
     * hideWatermark, it appends hideWatermark set to this view's flag. When an existing
     * hideWatermark differs from the flag, ignoring case, it rewrites the value and marks the load
     * to skip the memory cache; a literal skipMemoryCache=true also marks it. Exceptions are
     * swallowed.
     */
    private String appendEnableWaterMarkToUrl(String urlString) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("appendEnableWaterMarkToUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, urlString});
        }
        try {
            // 按 hideWatermark 参数处理水印
            if (!TextUtils.isEmpty(urlString)) {
                Uri uri = Uri.parse(urlString);
                if (null == uri.getQueryParameter("hideWatermark")) {
                    if (null == uri.getQueryParameter("watermark")) {
                        return urlString;
                    }
                    Uri.Builder builder = Uri.parse(urlString).buildUpon();
                    builder.appendQueryParameter("hideWatermark", String.valueOf(mHideWatermark));
                    return builder.build().toString();
                } else {
                    if (!uri.getQueryParameter("hideWatermark").equalsIgnoreCase(String.valueOf(mHideWatermark))) {
                        urlString = replaceAccessToken(urlString, "hideWatermark", String.valueOf(mHideWatermark));
                        mNeedSkipMemoryCache = true;
                    }
                    if (urlString.contains("skipMemoryCache=true")) {
                        mNeedSkipMemoryCache = true;
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return urlString;
    }

    /**
     * Replaces the value after the first "key=" and keeps everything from the next "&" onward. For
     * example, "a?hideWatermark=true&x=1" with "false" gives "a?hideWatermark=false&x=1". With no
     * following "&", the new value runs to the end of the string; with no "key=", the path is
     * returned as is.
     */
    public static String replaceAccessToken(String path, String key, String access_token) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("replaceAccessToken.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{path, key, access_token});
        }
        String result;
        int index;
        if ((index = path.indexOf(key + "=")) != -1) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(path.substring(0, index));
            stringBuilder.append(key + "=");
            stringBuilder.append(access_token);
            int endIndex;
            if ((endIndex = path.indexOf("&", index)) != -1) {
                stringBuilder.append(path.substring(endIndex));
            }
            result = stringBuilder.toString();
        } else {
            result = path;
        }
        return result;
    }

    public void setImageSize(int width, int height) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageSize.(II)V", new Object[]{this, new Integer(width), new Integer(height)});
            return;
        }
        // 设置图片实际大小尺寸
        this.pWidth = width;
        this.pHeight = height;
    }

    /**
     * Reads the intrinsic size from setImageSize, so the result is false until that has been
     * called with a non-zero width.
     */
    private boolean isLongPic() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isLongPic.()Z", new Object[]{this})).booleanValue();
        }
        return isLongPic(pWidth, pHeight);
    }

    public void setImageViewSize(int viewWidth, int viewHeight) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageViewSize.(II)V", new Object[]{this, new Integer(viewWidth), new Integer(viewHeight)});
            return;
        }
        this.vWidth = viewWidth;
        this.vHeight = viewHeight;
    }


    /**
     * A picture is long when it is at least 1000 pixels tall and height/width reaches a remotely
     * configured ratio, 3.3 when that value is missing or unparsable. For example, 300×1200 has
     * ratio 4.0 and qualifies, while 200×900 fails the height floor despite its ratio of 4.5. A
     * zero width returns false before any division.
     */
    public static boolean isLongPic(int width, int height) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isLongPic.(II)Z", new Object[]{new Integer(width), new Integer(height)})).booleanValue();
        }
        if (width == 0) {
            return false;
        }
        String s = OrangeConfig.getInstance().getConfig("ihome_app_config", "longPicRatio", "3.3");
        float longPicRatio = 3.3f;
        if (!TextUtils.isEmpty(s)) {
            try {
                longPicRatio = Float.parseFloat(s);
            } catch (Throwable throwable) {
            }
        }
        float ratio = (float) height / width;
        return height >= 1000 && ratio >= longPicRatio;
    }

    private boolean moreThanHalfScreen() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("moreThanHalfScreen.()Z", new Object[]{this})).booleanValue();
        }
        int sw = DisplayUtil.getScreenWidth(AppContextHolder.getContext());
        return vWidth > 0 && vWidth * 2 > sw;
    }

    private static boolean disableXOP() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("disableXOP.()Z", new Object[0])).booleanValue();
        }
        // Only the exact string "true" disables the URL rewrite; anything else, including the
        // default, leaves it on.
        String disable = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "disableXOP", "false");
        if (TextUtils.equals("true", disable)) {
            return true;
        }
        return false;
    }

    /**
     * Lets the delegation handler call superclass implementations: it switches on the hash of a
     * method signature string to the matching super$ bridge, and throws InstantReloadException for
     * an unknown one.
     */
    public static Object ipc$super(TPImageView view, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1542829318:
                view.super$setStrategyConfig(os[0]);
                return null;
            case -826210649:
                view.super$setImageUrl((String) os[0]);
                return null;
            case 23665074:
                view.super$setSkipLimitSize((Boolean) os[0]);
                return null;
            case 1298891382:
                view.super$setImageUrl((String) os[0], (String) os[1], (PhenixOptions) os[2]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/taobao/homeai/view/widgets/TPImageView"));
        }
    }

    /**
     * These private bridges exist because a super call cannot be made from outside the subclass
     * itself.
     */
    private void super$setStrategyConfig(Object config) {
        super.setStrategyConfig(config);
    }

    private void super$setImageUrl(String urlString) {
        super.setImageUrl(urlString);
    }

    private void super$setSkipLimitSize(boolean skip) {
        super.setSkipLimitSize(skip);
    }

    private void super$setImageUrl(String urlString, String bizId, PhenixOptions options) {
        super.setImageUrl(urlString, bizId, options);
    }
}
