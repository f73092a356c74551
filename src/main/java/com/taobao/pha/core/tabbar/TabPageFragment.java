/*
 * Reads its TabPageModel.Page from the fragment arguments. Each time its view is built it makes a
 * new WVUCWebView, applies the window background colour and loads the page path. The web view's
 * core is destroyed in onDestroy. The tab index is set by the caller and is -1 until then.
 */
package com.taobao.pha.core.tabbar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.pha.core.utils.UIUtils;

/**
 * One tab of the tab-bar web app (argument key_tab_model): a web view showing the tab's page path.
 */
public class TabPageFragment extends Fragment {

    private int mTabIndex = -1;
    private TabPageModel.Page mTabModel;
    private WVUCWebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabModel = (TabPageModel.Page)getArguments().getSerializable("key_tab_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WVUCWebView(getContext());
        if (mTabModel != null) {
            // The background is set only when the page has a window config with a non-empty
            // colour, parsed by UIUtils.parseColor.
            if (mTabModel.window != null && !TextUtils.isEmpty(mTabModel.window.backgroundColor)) {
                mWebView.setBackgroundColor(UIUtils.parseColor(mTabModel.window.backgroundColor));
            }
            // An empty or missing path leaves the web view blank.
            if (!TextUtils.isEmpty(mTabModel.pagePath)) {
                mWebView.loadUrl(mTabModel.pagePath);
            }
        }
        return mWebView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the web view's core and clears the field, so getWebView returns null
            // afterwards.
            mWebView.coreDestroy();
            mWebView = null;
        }
    }

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    public TabPageModel.Page getTabModel() {
        return mTabModel;
    }

    public WVUCWebView getWebView() {
        return mWebView;
    }
}
