package com.taobao.homeai.browser.fragment.weexfragment;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.homeai.foundation.base.AopConroller.BaseController;
import com.ut.mini.UTAnalytics;

/**
 * Page tracking of a Weex tab or page. The fragment turns the Weex base tracking off, so this
 * controller reports the page as shown while the fragment is visible, under its page name.
 */
public class WeexFragmentPrimaryTask extends BaseController {

    private final WeexFragment fragment;

    public WeexFragmentPrimaryTask(WeexFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (visible) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
            if (!TextUtils.isEmpty(fragment.mPageName)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, fragment.mPageName);
            }
        } else {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }
}
