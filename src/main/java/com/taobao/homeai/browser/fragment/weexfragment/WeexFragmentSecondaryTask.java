package com.taobao.homeai.browser.fragment.weexfragment;

import com.taobao.homeai.foundation.base.AopConroller.BaseController;
import com.taobao.weex.l;

import java.util.HashMap;

/**
 * Tells the Weex page when its fragment is shown or hidden, through the page's "viewappear" and
 * "viewdisappear" events.
 */
public class WeexFragmentSecondaryTask extends BaseController {

    private final WeexFragment fragment;

    public WeexFragmentSecondaryTask(WeexFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        l instance = fragment.getWXSDKInstance();
        if (instance != null) {
            instance.a(visible ? "viewappear" : "viewdisappear", new HashMap<String, Object>());
        }
    }
}
