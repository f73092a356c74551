/*
 * Shows the tab bar and one child TabPageFragment for each visited tab, using the TabPageModel
 * passed in the arguments. onCreateView builds a page container with the window background, and
 * onViewCreated adds the tab bar and selects the starting position. Selecting a tab, from the
 * start or from the tab listener, sends a tabBarItemClick call over the host activity's bridge. It
 * then shows the cached child for that tab, or adds a new one, and hides the previous child.
 * mCurrentTab tracks the visible child.
 */
package com.taobao.pha.core.tabbar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHABaseActivity;
import com.taobao.pha.core.utils.UIUtils;
import com.taobao.tphome.R;

public class TabFragment extends android.support.v4.app.Fragment {

    /**
     * This is the child fragment now shown; it is null until the first selectPage adds or shows
     * one.
     */
    private Fragment mCurrentTab;

    private TabPageModel mTabPageModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("key_page_model")) {
            mTabPageModel = (TabPageModel) arguments.getSerializable("key_page_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // Child page fragments are added into this id in selectPage; the wrapper is returned so
        // buildTabBar can add the bar as a sibling over it.
        frameLayout.setId(R.id.fragment_tab_page_container);

        if (mTabPageModel != null && mTabPageModel.window != null) {
            if (!TextUtils.isEmpty(mTabPageModel.window.backgroundColor)) {
                frameLayout.setBackgroundColor(UIUtils.parseColor(mTabPageModel.window.backgroundColor));
            }
        }

        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a tabBar model, no bar is built and no page is selected, so the container stays
        // empty.
        if (mTabPageModel != null && mTabPageModel.tabBar != null) {

            int position = mTabPageModel.tabBar.position;

            buildTabBar((ViewGroup) view, position);

            selectPage(position);
        }
    }

    /**
     * Returns true only when the fragment is not hidden, has a view, the view is VISIBLE, and the
     * user visible hint is set.
     */
    public boolean isVisibleWithParent() {
        return !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE && getUserVisibleHint();
    }

    private void buildTabBar(ViewGroup parentView, int position) {
        TabView tabView = new TabView(getContext());

        tabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index, TabPageModel.TabBarItemModel tabBarItemModel, boolean isInitState) {

                selectPage(index);
            }
        });

        tabView.init(mTabPageModel);

        // The bar is 49 dp high plus one extra pixel for the divider line stacked above it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(49) + 1);
        params.gravity = Gravity.BOTTOM;

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View view = new View(getContext());
        view.setBackgroundColor(UIUtils.parseColor(mTabPageModel.tabBar.borderStyle));
        linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        linearLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(49)));

        // The unsigned shift leaves only the alpha byte, so 0xFF112233 gives 255 (opaque) and
        // 0x80112233 gives 128; a signed shift would give -1 for the opaque case.
        boolean isOpaque = (UIUtils.parseColor(mTabPageModel.tabBar.backgroundColor) >>> 24) == 255;

        if (isOpaque) {
            // Reset the container margins only if the tab bar background is fully opaque.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // The starting tab is marked before the bar is attached to the view tree.
        tabView.setSelected(position);

        parentView.addView(linearLayout, params);
    }

    private void selectPage(int index) {
        // Tell the page which tab was clicked.
        if (getActivity() != null && getActivity() instanceof PHABaseActivity) {
            JSONObject bridgeRequestJSONObject = new JSONObject();
            bridgeRequestJSONObject.put("msgType", "call");
            bridgeRequestJSONObject.put("func", "tabBarItemClick");

            JSONObject param = new JSONObject();
            param.put("index", index);
            bridgeRequestJSONObject.put("param", param);

            ((PHABaseActivity) getActivity()).postMessage(bridgeRequestJSONObject.toJSONString());
        }

        if (mTabPageModel == null || mTabPageModel.pages == null || mTabPageModel.pages.size() <= 0)  {
            return;
        }

        // The index is expected to be within pages; tab indexes and page indexes are treated as
        // the same list positions.
        TabPageModel.Page tabPageModel = mTabPageModel.pages.get(index);


        Fragment matchedFragment = findFragmentByIndexAndPageModel(getChildFragmentManager(), index, tabPageModel);
        // Reselecting the visible tab stops here, so no transaction runs and the title is not set
        // again.
        if (mCurrentTab != null && mCurrentTab == matchedFragment) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // A cached child for this tab is shown again instead of rebuilt, which keeps its state.
        if (matchedFragment != null) {
            transaction.show(matchedFragment);

            if (mCurrentTab != null) {
                transaction.hide(mCurrentTab);
            }

            transaction.commitAllowingStateLoss();
            mCurrentTab = matchedFragment;
        } else {
            Bundle arguments = new Bundle();
            // Each new child gets its page model and index, which findFragmentByIndexAndPageModel
            // matches on later.
            arguments.putSerializable("key_tab_model", tabPageModel);

            Fragment fragment = Fragment.instantiate(getActivity(), TabPageFragment.class.getName(), arguments);

            if (fragment instanceof TabPageFragment) {
                ((TabPageFragment)fragment).setTabIndex(index);
            }

            // The tag is the page path, or "tab_<index>" such as "tab_2" when the path is empty.
            // Adding to the back stack lets back navigation undo the add.
            transaction.add(R.id.fragment_tab_page_container, fragment, TextUtils.isEmpty(tabPageModel.pagePath) ? "tab_" + index : tabPageModel.pagePath).addToBackStack(null);

            if (mCurrentTab != null) {
                transaction.hide(mCurrentTab);
            }

            transaction.commitAllowingStateLoss();
            mCurrentTab = fragment;
        }

        // The title comes from the page's own window, which TabActivity always creates for each
        // page.
        if (!TextUtils.isEmpty(tabPageModel.window.defaultTitle) && getActivity() != null) {
            getActivity().setTitle(tabPageModel.window.defaultTitle);
        }
    }

    /**
     * A child matches only when its tab index is set (not -1) and equals index, and its model's
     * pagePath equals page.pagePath; TextUtils.equals counts two null paths as equal.
     */
    private Fragment findFragmentByIndexAndPageModel(FragmentManager fragmentManager, int index, TabPageModel.Page page) {
        if (fragmentManager == null || fragmentManager.getFragments() == null || fragmentManager.getFragments().isEmpty()) {
            return null;
        }

        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof  TabPageFragment
                    && ((TabPageFragment) fragment).getTabIndex() != -1
                    && ((TabPageFragment) fragment).getTabIndex() == index
                    && page != null
                    && ((TabPageFragment) fragment).getTabModel() != null
                    && TextUtils.equals(page.pagePath, ((TabPageFragment) fragment).getTabModel().pagePath)) {
                return fragment;
            }
        }

        return null;
    }
}
