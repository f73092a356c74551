/*
 * Creates the video view through the extra provider from ServiceLocator and sizes it from bound
 * attribute strings. initializeView hands view creation to that provider and returns null when
 * none is registered. setAttributes first runs the base attribute binding, then reads the video
 * options and the "dWidth"/"dHeight" strings, and sets one dimension together with "tAspectRatio"
 * through ViewSizeUtils. The lifecycle hooks do nothing, and checkViewState always reports true.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;
import app.support.ViewFactory;
import app.support.ViewSizeUtils;

public class CMYVideoViewConstructor extends BtBaseViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        // The provider is looked up on every call, and with no extra provider registered no view
        // is built.
        if (ServiceLocator.getExtraProvider() != null) {
            View view = ServiceLocator.getExtraProvider().createView(context, attrs);
            return view;
        }
        return null;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> values, ArrayList<String> changedAttrs, DataSource dataSource) {
        // The base class's attribute binding runs before the video-specific handling below.
        super.setAttributes(view, values, changedAttrs, dataSource);
        ViewFactory factory = ServiceLocator.getExtraProvider();
        // Each value is cast to String, so a non-string value under any of these keys throws
        // ClassCastException here.
        String dWidth = (String) values.get("dWidth");
        String dHeight = (String) values.get("dHeight");
        String resource_path = (String) values.get("tResPath");
        String tCoverImgUrl = (String) values.get("tCoverImgUrl");
        String tPlayButtonImgUrl = (String) values.get("tPlayButtonImgUrl");
        String tScaleType = (String) values.get("tScaleType");
        String tAspectRatio = (String) values.get("tAspectRatio");
        String dCornerRadius = (String) values.get("dCornerRadius");
        String tVoiceMuted = (String) values.get("tVoiceMuted");
        String tAutoLoopPlay = (String) values.get("tAutoLoopPlay");
        String tShowNetTip = (String) values.get("tShowNetTip");

        if (factory != null && !TextUtils.isEmpty(resource_path)) {

            HashMap<String, Object> object = new HashMap<>();
            object.put("videoView", view);
            object.put("cover", tCoverImgUrl);
            object.put("scaleType", tScaleType);
            object.put("playBtnUrl", tPlayButtonImgUrl);
            object.put("cornerRadius", dCornerRadius);
            object.put("isMuted", tVoiceMuted);
            object.put("loopAuto", tAutoLoopPlay);
            object.put("showNetTip", tShowNetTip);
        }

        // A concrete width takes priority: dWidth "200" goes to the else branch as
        // applyDimensionStrings(view, true, "200", tAspectRatio). Height is used only when width
        // is absent or a match_* keyword. If height is also absent or a keyword, no size is
        // applied.
        if (null == dWidth || dWidth.equals("match_content") || dWidth.equals("match_parent")) {

            if (null != dHeight && !dHeight.equals("match_content") && !dHeight.equals("match_parent")) {
                ViewSizeUtils.applyDimensionStrings(view, false, dHeight, tAspectRatio);

            }

        } else {

            ViewSizeUtils.applyDimensionStrings(view, true, dWidth, tAspectRatio);
        }

    }

    @Override
    public boolean checkViewState() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
