package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.PagePropertiesReader;
import com.taobao.pha.core.tabcontainer.TabFragment;

import app.support.BaseJsBridge;

/**
 * Base of the bridges that read the page shown now: the tab frame's current page, or the current
 * frame of a paged tab.
 */
public abstract class BaseBridge extends BaseJsBridge {

    /**
     * Answers with the UT properties of the page shown now, when that page keeps them (a
     * PagePropertiesReader such as the short-video page). The flag is the caller's and is not read.
     */
    protected void getPageProperties(Context context, ResultCallback<String> callback, boolean flag) {
        FragmentManager fragmentManager = findFragmentManager(context);
        Fragment tab = fragmentManager == null ? null : fragmentManager.findFragmentByTag(TabFragment.TAG_FRAGMENT);
        Fragment page = tab instanceof TabFragment ? ((TabFragment)tab).getCurrentPage() : null;
        if (page instanceof ViewPagerFragment) {
            page = ((ViewPagerFragment)page).getCurrentFragment();
        }
        if (page instanceof PagePropertiesReader) {
            ((PagePropertiesReader)page).getPageProperties(callback);
        } else {
            callback.onError("page has no properties!");
        }
    }
}
