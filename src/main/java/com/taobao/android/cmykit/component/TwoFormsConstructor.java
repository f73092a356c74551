/*
 * Creates a two-state animated icon view and, on each bind, loads one of two fixed image URLs
 * depending on the cSeleted flag. The view is first given both URLs as its icons. The session
 * provider is then asked for the selected or unselected one, with the view passed in the configs
 * map under "imageView". Any failure in that step is logged rather than thrown.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.common.animation.AnimationType;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.phenix.intf.b;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;
import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

public class TwoFormsConstructor extends BaseViewConstructor{
    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        TwoStatusAnimationImageView twoStatusAnimationImageView = new TwoStatusAnimationImageView(context);
        // The native animation type and the "TwoForms" tag are set once at creation, not on each
        // bind.
        twoStatusAnimationImageView.setAnimationType(AnimationType.Native_Animation);
        twoStatusAnimationImageView.setTag("TwoForms");
        return twoStatusAnimationImageView;
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);
        // Only a non-empty cSeleted equal to "true", in any letter case, counts as selected.
        // "yes", "1" or a missing key all mean unselected.
        boolean selected = attrs.containsKey("cSeleted") && !TextUtils.isEmpty((String) attrs.get("cSeleted")) ? Boolean.parseBoolean((String) attrs.get("cSeleted")) : false;
        if (attrs.containsKey("cNormalImageUrl") && !TextUtils.isEmpty((String) attrs.get("cNormalImageUrl"))) {
            attrs.get("cNormalImageUrl");
        }
        if (attrs.containsKey("cSelectedImageUrl") && !TextUtils.isEmpty((String) attrs.get("cSelectedImageUrl"))) {
            attrs.get("cSelectedImageUrl");
        }
        /** 开始设置图标了*/
        try {
            TwoStatusAnimationImageView twoStatusAnimationImageView = (TwoStatusAnimationImageView)targetView;
            twoStatusAnimationImageView.setIcons("https://gw.alicdn.com/tfs/TB1IlFtXf5G3KVjSZPxXXbI3XXa-60-60.png","https://gw.alicdn.com/tfs/TB1_WtAXlGw3KVjSZFDXXXWEpXa-60-60.png");
            // The configs map is how the target view reaches requestImage; no listener is passed
            // as the third argument.
            Map<String,Object> configs = new HashMap<>();
            configs.put("imageView",twoStatusAnimationImageView);
            // The first URL given to setIcons is requested when selected and the second otherwise,
            // matching the order the icons were set in.
            if(selected) {
                ServiceLocator.getSessionProvider().requestImage("https://gw.alicdn.com/tfs/TB1IlFtXf5G3KVjSZPxXXbI3XXa-60-60.png", configs, null);
            }else {
                ServiceLocator.getSessionProvider().requestImage("https://gw.alicdn.com/tfs/TB1_WtAXlGw3KVjSZFDXXXWEpXa-60-60.png", configs, null);
            }
        } catch (Exception e) {
            TLog.loge("TwoFormsConstructor", "", e);
        }

        b.h().a("11").succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent successEvent) {
                return false;
            }
        });

    }
}
