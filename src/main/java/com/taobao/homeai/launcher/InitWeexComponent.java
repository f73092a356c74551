/*
 * Registers the app's own Weex pieces with WXSDKEngine at startup: four components under the tags
 * lottieview, commentlist, feedsview and minicomment, and TaopaiWeexModule as the module
 * taopaiModule. When $ipChange holds an IpChange, init goes to ipc$dispatch instead.
 */
package com.taobao.homeai.launcher;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.business.comment.CommentListViewComponent;
import com.taobao.homeai.liquid_ext.weex.LiquidFeedsComponent;
import com.taobao.homeai.liquid_ext.weex.MiniCommentComponent;
import com.taobao.homeai.wxmodule.LottieViewComponent;
import com.taobao.taopai.business.weex.TaopaiWeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.Serializable;
import java.util.HashMap;

public class InitWeexComponent implements Serializable {
    public static transient volatile IpChange $ipChange;
    private static String AlibabaPuHuiTiB = "AlibabaPuHuiTiB";
    private static String AlibabaPuHuiTiH = "AlibabaPuHuiTiH";
    private static String AlibabaPuHuiTiHFileName = "fonts/puhuiti_h.ttf";
    private final String TAG;

    public InitWeexComponent() {
        this.TAG = "InitWeexCompoent";
    }

    public void init(Application application, HashMap<String, Object> config) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, config});
            return;
        }
        try {
            // The third argument is true for lottieview and commentlist and false for feedsview
            // and minicomment; it is passed to WXSDKEngine as is.
            WXSDKEngine.registerComponent("lottieview", LottieViewComponent.class, true);
            WXSDKEngine.registerComponent("commentlist", CommentListViewComponent.class, true);
            WXSDKEngine.registerComponent("feedsview", LiquidFeedsComponent.class, false);
            WXSDKEngine.registerComponent("minicomment", MiniCommentComponent.class, false);
            WXSDKEngine.registerModule("taopaiModule", TaopaiWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
