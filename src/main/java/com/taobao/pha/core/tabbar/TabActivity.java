/*
 * Hosts a tab-bar page inside a PHA bridge activity. onCreate reads display flags from the launch
 * Uri and applies them before content is set. If the runtime's PageInfo carries data, onCreate
 * sends it over the bridge. When the bridge answers, onMessage turns the "app" object into a
 * TabPageModel, stores it, and showTabFragment adds a single TabFragment tagged "tab_page" that
 * holds the model. The transparent title bar flag chosen in setupWindowFeatures is read again in
 * each onResume to clear the action bar backgrounds.
 */
package com.taobao.pha.core.tabbar;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHABaseActivity;
import com.taobao.pha.core.PageInfo;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PageTracker;
import com.taobao.tphome.R;

import java.util.ArrayList;

public class TabActivity extends PHABaseActivity {

    private TabPageModel pageModel;

    private boolean transparentTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The Uri stays null when data is missing or non-hierarchical, since getQueryParameter
        // throws on opaque URIs; the setup helpers catch the exception a null Uri causes and fall
        // back to defaults.
        Uri uri = null;

        Intent intent = getIntent();

        if (intent != null && intent.getData() != null) {
            Uri tempUri = intent.getData();
            if (tempUri != null && tempUri.isHierarchical()) {
                uri = tempUri;
            }
        }

        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        setupWindowFeatures(uri);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_activity_main);

        setupActionBar(uri);

        PageInfo info = PhaRuntime.getInstance().getPageInfo();

        if (info != null) {
            String pageUrl = info.getData();
            if (!TextUtils.isEmpty(pageUrl)) {
                // This goes through the bridge, so nothing is sent unless super.onCreate created a
                // session from a non-empty data string.
                postMessage(pageUrl);
                // At this point showTabFragment returns at once unless onMessage has already
                // stored a page model.
                showTabFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The backgrounds are cleared on every resume, so views recreated or restyled while paused
        // are made transparent again.
        if (transparentTitleBar) {
            View view = findViewById(R.id.action_bar_container);

            if (view != null) {
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            view = findViewById(R.id.action_bar);

            if (view != null) {
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public void onMessage(JSONObject message) {
        super.onMessage(message);

        // A message without an "app" object is ignored, and the current model and fragment stay as
        // they are.
        JSONObject appInfo = message.getJSONObject("app");

        if (appInfo != null) {

            String pageUrl = appInfo.getString("pageUrl");

            JSONObject windowInfo = appInfo.getJSONObject("window");

            JSONObject tabBarInfo = appInfo.getJSONObject("tabBar");

            JSONArray pages = appInfo.getJSONArray("pages");

            TabPageModel model = new TabPageModel();

            model.pageUrl = pageUrl;

            if (tabBarInfo != null) {
                model.tabBar = new TabPageModel.TabBarModel();
                model.tabBar.backgroundColor = tabBarInfo.getString("backgroundColor");
                // fastjson's getIntValue gives 0 for a missing key, so without "position" the
                // first tab is selected.
                model.tabBar.position = tabBarInfo.getIntValue("position");
                model.tabBar.selectedColor = tabBarInfo.getString("selectedColor");
                model.tabBar.textColor = tabBarInfo.getString("textColor");

                JSONArray items = tabBarInfo.getJSONArray("items");

                // A missing "items" array leaves an empty list rather than null.
                model.tabBar.items = new ArrayList<>();
                for (int i = 0; items != null && i < items.size(); i ++){
                    JSONObject item = items.getJSONObject(i);
                    TabPageModel.TabBarItemModel itemModel = new TabPageModel.TabBarItemModel();
                    itemModel.pagePath  = item.getString("pagePath");
                    itemModel.icon  = item.getString("icon");
                    itemModel.activeIcon  = item.getString("activeIcon");
                    itemModel.name  = item.getString("name");
                    model.tabBar.items.add(itemModel);
                }
            }

            if ( windowInfo != null ) {
                TabPageModel.Window window = new TabPageModel.Window();
                window.backgroundColor = windowInfo.getString("backgroundColor");
                window.defaultTitle = windowInfo.getString("defaultTitle");
                window.titleBarColor = windowInfo.getString("titleBarColor");
                window.titleImage = windowInfo.getString("titleImage");
                model.window = window;
            }

            // Each page reads its window fields directly from the page object, not from a nested
            // "window". Every page gets a Window, even when all fields are null, and TabFragment
            // reads page.window.defaultTitle without a null check.
            if ( pages != null ) {
                model.pages = new ArrayList<>();
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    TabPageModel.Page pageModel = new TabPageModel.Page();
                    pageModel.pagePath = page.getString("pagePath");
                    pageModel.window = new TabPageModel.Window();
                    pageModel.window.backgroundColor = page.getString("backgroundColor");
                    pageModel.window.titleImage = page.getString("titleImage");
                    pageModel.window.titleBarColor = page.getString("titleBarColor");
                    pageModel.window.defaultTitle = page.getString("defaultTitle");
                    model.pages.add(pageModel);
                }
            }

            // A later message replaces the stored model, but a TabFragment that is already shown
            // keeps the model it was created with, because showTabFragment will not add a second
            // one.
            this.pageModel = model;

            showTabFragment();
        }
    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.tab_page_container);
    }

    @Override
    public void onPause() {
        super.onPause();

        PageTracker.pageDisappear(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showTabFragment() {
        // Both onCreate and onMessage call this method; the tag check keeps the activity to one
        // TabFragment.
        if (getSupportFragmentManager().findFragmentByTag("tab_page") != null) {
            return;
        }

        if (pageModel == null) {
            return;
        }

        Bundle arguments = new Bundle();
        // The model reaches the fragment only through this serialized argument, which the fragment
        // reads in its own onCreate.
        arguments.putSerializable("key_page_model", pageModel);

        Fragment fragment = Fragment.instantiate(this, TabFragment.class.getName(), arguments);

        PageTracker.pageAppear(this, pageModel.pageUrl);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop enter and pop exit, in that order.
        transaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out,
                R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);

        transaction.add(R.id.tab_page_container, fragment, "tab_page");
        // Allowing state loss means a commit after the activity state has been saved does not
        // throw; the fragment may be lost on restore instead.
        transaction.commitAllowingStateLoss();
    }

    private void setupWindowFeatures(Uri uri) {
        try {
            // Request transparent title bar.
            String transparent = uri.getQueryParameter("pha_navbar_transparent");
            // Only the exact lowercase string "true" turns on the overlay, so "TRUE" or "1" give a
            // normal action bar.
            transparentTitleBar = TextUtils.equals(transparent, Boolean.toString(true));
            if (transparentTitleBar) {
                supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
            } else {
                supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            }
        } catch (Exception e) {
            // Any failure, including a null Uri, falls back to the standard action bar feature.
            supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        } finally {
            // The translucent pixel format is set on every path, whichever branch ran.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    private void setupActionBar(Uri uri) {
        try {
            // With a null Uri this throws, and the error is logged; the action bar is hidden only
            // when the parameter is exactly "true".
            String navBarHidden = uri.getQueryParameter("pha_navbar_hidden");
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && TextUtils.equals(navBarHidden, Boolean.toString(true))) {
                actionBar.hide();
            }
        } catch (Exception e) {
            PHALog.error(e.toString());
        }
    }
}
