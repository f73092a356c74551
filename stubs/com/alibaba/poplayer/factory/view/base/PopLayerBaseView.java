// Stand-in for the PopLayer popup SDK: the view a pop layer shows its content in. It keeps the url the
// layer's page jumps to and the user's result for the layer's tracking.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PopLayerBaseView extends FrameLayout {

    private String jumpUrl;
    private String userResult;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public void syncJumpToUrlInfo(String url) {
        jumpUrl = url;
    }

    public void setUserResultInTrack(String result) {
        userResult = result;
    }
}
