/*
 * Binds image attributes onto a TRadiusImageView. Aspect ratio and scale type are applied on every
 * update, while the image load and the corner radius run only when their attributes changed.
 * Loading configures the view, sets the URL, and clears the previous picture when the URL differs
 * from the one remembered in a view tag. It also attaches a failure listener that reports the URL
 * and reason to event tracking and the log.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.view.TRadiusImageView;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.ImageConfig2;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;

public class TImageViewConstructor extends BaseViewConstructor {
    public static final String TAG = "TImageViewConstructor";

    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        return new TRadiusImageView(context, attributeSet);
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);
        String dWidth = (String) attrs.get("dWidth");
        String dHeight = (String) attrs.get("dHeight");
        TRadiusImageView targetImageView = (TRadiusImageView)targetView;
        // setAspectRatio gets "1" when tAspectRatio is missing or empty, while
        // setLimitSizeIfNeeded below receives the raw value, which may be null or empty.
        String aspecRatio = (String) attrs.get("tAspectRatio");
        // 设置长宽比，未配置时按 1 处理
        setAspectRatio(targetImageView, dWidth, dHeight, TextUtils.isEmpty(aspecRatio) ? "1" : aspecRatio);
        // 设置图片缩放样式
        setImageScaleType(targetImageView, (String) attrs.get("tScaleType"));
        // Reloading only when tImageUrl changed avoids restarting the load on updates that touch
        // other attributes only.
        if(changedAttrKeys.contains("tImageUrl")) {
            String imageUrl = (String) attrs.get("tImageUrl");
            setLimitSizeIfNeeded(targetImageView, dWidth, dHeight, aspecRatio);
            targetImageView.enableSizeInLayoutParams(true);
            loadImage(targetImageView, imageUrl);
        }
        if(changedAttrKeys.contains("dCornerRadius")) {
            String cornerRadius = (String) attrs.get("dCornerRadius");
            targetImageView.setRadius(cornerRadius);
        }

    }

    private void loadImage(TRadiusImageView targetImageView, final String imageUrl) {
        ImageConfig2.getInstance().applyTo(targetImageView);
        targetImageView.setAutoRelease(false);
        targetImageView.setWhenNullClearImg(false);
        targetImageView.setImageUrl(imageUrl);

        // 图片地址变化时先清掉旧图
        try {
            // The last URL is kept under the R.id.idle_pah_home_imageview key. Equal URLs,
            // including both null, leave the shown image alone, so rebinding the same URL does not
            // blank it. An exception here is only printed, and setup continues.
            if (!TextUtils.equals((String) targetImageView.getTag(R.id.idle_pah_home_imageview), imageUrl)) {
                targetImageView.setImageBitmap(null);
                targetImageView.setImageDrawable(null);
                targetImageView.setTag(R.id.idle_pah_home_imageview, imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is attached per load and captures this call's URL. A null event is
        // recorded with reason "isNull".
        targetImageView.failListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent imageEvent) {
                ImageFailEvent failEvent = (ImageFailEvent) imageEvent;
                HashMap<String, String> args = new HashMap<>();
                args.put("url", imageUrl);
                args.put("failedReason", failEvent == null ? "isNull":String.valueOf(failEvent.getReason()));
                EventTrackUtils.trackCustomEvent(
                        "Page_iHomeAPP_Home",
                        "TImageViewConstructor#onFail", args);
                TLog.loge("homepage", "TImageView", args.toString());
                return false;
            }
        });
    }
}
