package com.taobao.pha.core.phacontainer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.PHAUtils;

/**
 * Base of a native page inside a PHA tab (the short-video page): it tells the app worker and the
 * page views of its appear and disappear events, and gives the tab bar back when it leaves.
 */
public abstract class AbstractPageFragment extends Fragment {

    protected void sendEventToPHAWorker(String eventName, JSONObject data) {
        PHAUtils.dispatchEvent(eventName, data == null ? "" : data.toJSONString(), "AppWorker");
    }

    protected void sendEventToPageView(String eventName, JSONObject data, String target) {
        PHAUtils.dispatchEvent(eventName, data == null ? "" : data.toJSONString(), target);
    }

    /**
     * A page may have hidden the tab bar (tabBar bridge); once it is left the bar shows again.
     */
    protected void regulateTabBarVisibility() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Fragment tabFragment = activity.getSupportFragmentManager().findFragmentByTag(TabFragment.TAG_FRAGMENT);
        if (tabFragment instanceof TabFragment) {
            ((TabFragment)tabFragment).setTabBarViewVisibility(View.VISIBLE);
        }
    }
}
