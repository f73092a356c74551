/*
 * Binds an APNGImageView that can show a static cover first and then an animated image, each
 * fetched asynchronously. setAttributes resets the view's state tags, applies ratio sizing and an
 * early measure, starts the cover fetch and then the animated fetch, and sets corner radius and
 * scale type last. Three view tags hold the shared state: the current cover url, the current
 * animated url and whether the animated image has been shown. Each success callback locks the view
 * and checks these tags before setting a drawable.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.cmykit.ApngConfig;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.utils.LtNetWorkUtils;
import com.taobao.android.cmykit.view.APNGImageView;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.phenix.animate.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class CMYAPNGViewAdvancedConstructor extends BaseViewConstructor {
    /**
     * These private keys hide the public ones of BaseViewConstructor. Within this class, the image
     * url, ratio and scale type therefore come from the c- and d-prefixed keys, not the t-prefixed
     * ones.
     */
    private static final String WIDTH = "dWidth";
    private static final String HEIGHT = "dHeight";
    private static final String IMAGE_URL = "cImageUrl";
    private static final String ASPECT_RATIO = "cAspectRatio";
    private static final String CORNER_RADIUS = "dCornerRadius";
    private static final String SCALE_TYPE = "dScaleType";

    private static final String COVER_URL = "cCoverUrl";

    private static final int TAG_ANIMATED_SUCCESS = R.id.apng_tag_animated_success;
    private static final int TAG_ANIMATED_URL = R.id.apng_tag_animated_url;
    
    private static final int TAG_COVER_URL = R.id.apng_tag_cover_url;

    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet) {
        APNGImageView imageView = new APNGImageView(context, attributeSet);
        imageView.setId(R.id.apng_proxy_id);
        return imageView;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> allKeys, DataSource dataSource) {
        super.setAttributes(view, attributes, allKeys, dataSource);
        String width = (String) attributes.get(WIDTH);
        String height = (String) attributes.get(HEIGHT);
        String ratio = "1";
        final APNGImageView imageView = (APNGImageView) view;

        // Clearing the drawable and the tags first means results still in flight from an earlier
        // bind of this view no longer match and are dropped.
        imageView.setImageDrawable(null);
        imageView.setTag(TAG_ANIMATED_SUCCESS, false);
        imageView.setTag(TAG_ANIMATED_URL, null);

        // When the key is absent, "1" is still passed to the size limit below. When the key is
        // present but empty, setAspectRatio gets "1" while setLimitSizeIfNeeded gets the empty
        // value and skips measuring.
        if (allKeys.contains(ASPECT_RATIO)) {
            ratio = (String)attributes.get(ASPECT_RATIO);

            setAspectRatio(imageView, width, height, TextUtils.isEmpty(ratio) ? "1" : ratio);
        }

        setLimitSizeIfNeeded(imageView, width, height, ratio);
        // The cover fetch starts before the animated one, but either may finish first; the tag
        // checks in the callbacks decide which drawable stays.
        loadCoverImage(attributes, allKeys, imageView);
        loadApngImage(attributes, allKeys, imageView);

        if (allKeys.contains(CORNER_RADIUS)) {
            imageView.setRadius((String)attributes.get(CORNER_RADIUS));
        }

        String scaleType = (String)attributes.get(SCALE_TYPE);
        // A missing scale type defaults to centerCrop here, unlike the FIT_CENTER default inside
        // setImageScaleType.
        scaleType = TextUtils.isEmpty(scaleType) ? "centerCrop" : scaleType;
        setImageScaleType(imageView, scaleType);
    }

    /**
     * 优先显示封面
     */
    private void loadCoverImage(Map<String, Object> attributes, ArrayList<String> allKeys, final APNGImageView imageView) {
        // The cover url tag is written even when it is empty, so an older cover callback fails its
        // url check.
        if (allKeys.contains(COVER_URL)) {
            final String coverUrl = (String)attributes.get(COVER_URL);
            imageView.setTag(TAG_COVER_URL, coverUrl);
            if (!TextUtils.isEmpty(coverUrl)) {
                com.taobao.phenix.intf.b.h().a(coverUrl)
                        .limitSize(imageView).succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onSuccess((ImageSuccessEvent) imageEvent);
                    }
                    public boolean onSuccess(ImageSuccessEvent imageSuccessEvent) {
                        // Only a final, non-null drawable is used; intermediate results are
                        // ignored.
                        if (imageSuccessEvent.getDrawable() != null && !imageSuccessEvent.isIntermediate()) {
                            synchronized (imageView) {
                                Object animatedSuccess = imageView.getTag(TAG_ANIMATED_SUCCESS);
                                boolean isCurrentAnimatedSuccess = false;
                                if (null != animatedSuccess 
                                        && animatedSuccess instanceof Boolean) {
                                    isCurrentAnimatedSuccess = (Boolean)animatedSuccess;
                                }

                                Object coverUrlObj = imageView.getTag(TAG_COVER_URL);
                                String currentCoverUrl = null;
                                if (null != coverUrlObj && coverUrlObj instanceof String) {
                                    currentCoverUrl = (String)coverUrlObj;
                                }

                                // The cover is shown only while the animated image has not
                                // succeeded and this callback's url is still the view's current
                                // cover url.
                                if (!isCurrentAnimatedSuccess
                                        && !TextUtils.isEmpty(coverUrl)
                                        && TextUtils.equals(coverUrl, currentCoverUrl)) {
                                    BitmapDrawable drawable = imageSuccessEvent.getDrawable();
                                    imageView.setImageDrawable(drawable);
                                }
                            }
                        }
                        return false;
                    }
                }).failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onFail((ImageFailEvent) imageEvent);
                    }

                    public boolean onFail(ImageFailEvent failEvent) {
                        // A null event is reported as "isNull"; otherwise its result code is
                        // reported as text.
                        String failedReason = (null == failEvent) ? "isNull" : String.valueOf(failEvent.getResultCode());

                        uploadUTLogAndToastWhenDebug(failedReason, coverUrl);

                        return false;
                    }
                }).fetch();
            }
        } else {
            // Without the key, the tag is cleared so that pending cover callbacks stop matching.
            imageView.setTag(TAG_COVER_URL, null);
        }
    }

    private void loadApngImage(Map<String, Object> attributes, ArrayList<String> allKeys, final APNGImageView imageView) {
        if (allKeys.contains(IMAGE_URL)) {
            // 1. 若不允许自动播放
            // 2. 或者当前网络为移动网络且不允许移动网络自动播放
            // 则不尝试下载静态图及加载动画图
            if (!canPlay(imageView.getContext())) {
                // When playback is not allowed, the animated url tag stays null from
                // setAttributes, so only the cover can appear.
                return;
            }

            final String url = (String)attributes.get(IMAGE_URL);
            if (!TextUtils.isEmpty(url)) {
                // The tag is set before fetching, so the success callback can tell whether this
                // url is still current.
                imageView.setTag(TAG_ANIMATED_URL, url);
                com.taobao.phenix.intf.b.h().a(url)
                        .limitSize(imageView).succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onSuccess((ImageSuccessEvent) imageEvent);
                    }
                    public boolean onSuccess(ImageSuccessEvent imageSuccessEvent) {
                        synchronized (imageView) {
                            Object urlObj = imageView.getTag(TAG_ANIMATED_URL);
                            String currentUrl = null;
                            if (null != urlObj && urlObj instanceof String) {
                                currentUrl = (String)urlObj;
                            }

                            if (imageSuccessEvent.getDrawable() != null && !imageSuccessEvent.isIntermediate() && !TextUtils.isEmpty(url)) {
                                // A result whose url no longer matches the tag, for example after
                                // the view was bound to another url, is discarded.
                                if (TextUtils.equals(currentUrl, url)) {
                                    BitmapDrawable drawable = imageSuccessEvent.getDrawable();
                                    imageView.setImageDrawable(drawable);
                                    if(drawable instanceof b) {
                                        b animatedDrawable = (b) drawable;
                                        animatedDrawable.b();
                                    }
                                    // Marking success stops a cover that loads later from
                                    // replacing the animation.
                                    imageView.setTag(TAG_ANIMATED_SUCCESS, true);
                                }
                            }
                        }
                        return false;
                    }
                }).failListener(new ImageEventListener() {

                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onFail((ImageFailEvent) imageEvent);
                    }

                    public boolean onFail(ImageFailEvent failEvent) {
                        synchronized (imageView) {
                            // Only a failure for the current url resets the flag, so a stale
                            // failure leaves newer state alone.
                            if (TextUtils.equals(url, (String) imageView.getTag(TAG_ANIMATED_URL))) {
                                imageView.setTag(TAG_ANIMATED_SUCCESS, false);
                            }
                        }

                        String failedReason = (null == failEvent) ? "isNull" : String.valueOf(failEvent.getResultCode());

                        uploadUTLogAndToastWhenDebug(failedReason, url);

                        return false;
                    }
                }).fetch();
            }
        } else {
            imageView.setTag(TAG_ANIMATED_URL, null);
        }
    }

    /**
     * 查询是否符合动画条件
     */
    private boolean canPlay(Context context) {
        boolean a, b;
        a = ApngConfig.isApngAutoPlay();
        b = ApngConfig.isApngAuto4GPlay();
        // With autoplay off, the result is false. With autoplay on and mobile play allowed, it is
        // true. Otherwise it is true only when the connection type is wifi.
        return a ? (b ? true : (LtNetWorkUtils.getConnectType(context.getApplicationContext()) == LtNetWorkUtils.ConnectType.CONNECT_TYPE_WIFI)) : a;
    }

    /**
     * 上报加载失败的UT日志
     */
    private void uploadUTLogAndToastWhenDebug(String failedReason, String url) {
        // The event carries the url and the reason under a fixed page name and the event name
        // CMYAPNGViewAdvancedConstructor#onFail.
        HashMap<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("failedReason", failedReason);
        EventTrackUtils.commitEvent("Page_iHomeAPP_Home", "CMYAPNGViewAdvancedConstructor#onFail", param);
    }
}
