/*
 * Shows the decoration page as a web fragment reached through its router URI. It sends a
 * page-tracking event under one page name each time the fragment becomes visible, and another each
 * time it becomes hidden.
 */
package com.taobao.tphome.homepage.fragment.maintab;

import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.router.annotation.RouterRule;

@RouterRule("tphome://m.tphome.com/decoration")
public class DecorationFragment extends WebFragment {
    private static final String UT_PAGE_NAME = "Page_Decoration";
    private static final String SPMB = "decoration";

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, false, SPMB);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, true, SPMB);
    }
}
