/*
 * Base activity that gives every page the same action bar and toolbar look, a public menu,
 * system-bar padding and a debug key shortcut. onCreate applies a theme style, sets the action bar
 * display options, builds the system bar decorator and the public menu, runs a one-time menu
 * setup, and then styles the bar. The styling runs until it first succeeds, because styleApplied
 * is only set at its end. onResume calls it again, so a page whose action bar was missing at
 * creation is styled later. Every setContentView variant then applies window fitting through the
 * decorator.
 */
package com.taobao.homeai.foundation.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.lifecycle.PanguActivity;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.cache.CacheManager;
import com.taobao.homeai.utils.PublicMenuHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.actionbar.ITBPublicMenu;
import com.taobao.uikit.actionbar.TBPublicMenu;

public class LiteTaoBaseActivity extends PanguActivity implements ITBPublicMenu {

    /**
     * Built in onCreate, but the getters create it lazily too, so window fitting still works if it
     * is asked for before onCreate has run.
     */
    public SystemBarDecorator systemBarDecorator;

    private TBPublicMenu publicMenu;

    private boolean customActionBar = false;

    private boolean publicMenuEnabled = false;

    /**
     * The toolbar last passed to setSupportActionBar. It is used when the toolbar lookup by id
     * finds nothing.
     */
    private Toolbar toolbar;

    /**
     * Static, so it is shared by every instance: PublicMenuHelper.initPublicMenu runs once per
     * loaded class, not once per activity.
     */
    private static boolean toolsInitialized;

    /**
     * Only set once applyActionBarStyle reaches its end. Its early returns leave it false so a
     * later call can retry.
     */
    private boolean styleApplied = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // base theme style
        getTheme().applyStyle(2131820945, true);
        customActionBar = false;

        if (customActionBar) {
            disablePublicMenu();
        }
        super.onCreate(savedInstanceState);

        // Null when the theme provides no support action bar; both branches check for it.
        ActionBar ab = getSupportActionBar();

        if (customActionBar) {
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
                ab.hide();
            }
        } else {
            // Hides the home icon and shows the up arrow and title; pressing up reaches
            // onSupportNavigateUp, which finishes the page.
            if (ab != null) {
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowTitleEnabled(true);
            }
        }
        systemBarDecorator = new SystemBarDecorator(this);

        this.publicMenu = new TBPublicMenu(this);

        // Must come after publicMenu exists, and it does work only for the first activity created.
        initTools();
        applyActionBarStyle();
    }

    /**
     * 统一设置actionbar背景，标题文字，图标颜色
     */
    private void applyActionBarStyle() {
        if (styleApplied) {
            return;
        }

        ActionBar ab = getSupportActionBar();
        // With a custom action bar, styling is skipped for every class except the one named here
        // by its full class name.
        if (customActionBar &&
                !"com.taobao.tao.msgcenter.activity.MsgCenterCategoryActivity".equals(getClass().getName())) {
            return;
        }
        // Returning here keeps styleApplied false, so onResume tries again once a toolbar may have
        // been set.
        if (ab == null) {
            return;
        }
        ab.setElevation(0F);
        ab.setBackgroundDrawable(ContextCompat.getDrawable(this, 2131101284));

        ViewGroup actionBarContainer = ((ViewGroup)findViewById(2131361987));

        Toolbar toolbar = (Toolbar) (findViewById(2131361985));
        // The id lookup wins; the stored toolbar is only the fallback.
        if (toolbar==null&&this.toolbar!=null){
            toolbar=this.toolbar;
        }

        if (actionBarContainer != null) {
            ViewGroup.LayoutParams params = actionBarContainer.getLayoutParams();
            // The container and the toolbar get the same height from one dimension resource, so
            // the two stay aligned.
            params.height = (int) getResources().getDimension(2131166343);
            actionBarContainer.setLayoutParams(params);
        }

        /* 设置toolbar内容的样式 */
        if (toolbar != null) {
            // Zero inset puts the title right after the navigation icon, and the next lines zero
            // its side margins while keeping the top and bottom ones.
            toolbar.setContentInsetStartWithNavigation(0);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(2131166343);
            toolbar.setLayoutParams(params);

            toolbar.setTitleTextAppearance(this, 2131820959);
            toolbar.setSubtitleTextAppearance(this, 2131820958);
            toolbar.setTitleMargin(0, toolbar.getTitleMarginTop(), 0, toolbar.getTitleMarginBottom());

            toolbar.setTitleTextColor(ContextCompat.getColor(this, 2131101286));
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, 2131101286));

            // The icon is only replaced when up is enabled; the tint below applies to whatever
            // icon is present.
            if ((ab.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                toolbar.setNavigationIcon(2131232525);
            }

            Drawable backKey = toolbar.getNavigationIcon();
            if (backKey != null) {
                // Wrapping and mutating gives this toolbar its own drawable state, so the tint
                // does not spread to other users of the same resource drawable.
                backKey = DrawableCompat.wrap(backKey);
                backKey.mutate();
                DrawableCompat.setTint(backKey, ContextCompat.getColor(this, 2131101286));
                toolbar.setNavigationIcon(backKey);
            }

            Drawable moreIcon = toolbar.getOverflowIcon();
            if (moreIcon != null) {
                moreIcon = DrawableCompat.wrap(moreIcon);
                moreIcon.mutate();
                DrawableCompat.setTint(moreIcon, ContextCompat.getColor(this, 2131101286));
                toolbar.setOverflowIcon(moreIcon);
            }
        }

        /* 设置public menu icon */
        if (publicMenu != null) {
            publicMenu.setActionViewIconColor(ContextCompat.getColor(this, 2131101286));
        }
        /* 开关public menu */
        publicMenu.togglePublicMenu(true);

        styleApplied = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (publicMenu != null) {
            publicMenu.onResume();
        }
        // A no-op after the first successful styling. It only does work if onCreate left the style
        // unapplied.
        applyActionBarStyle();
        styleApplied = true;

        // Sent on every resume to local receivers in this process that listen for this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_welcome_need_finish"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (publicMenu != null) {
            publicMenu.onPause();
        }
        // Cleared on every pause, so each page starts its resume with an empty set of shown keys.
        CacheManager.clearShownKeys();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        publicMenuEnabled = false;
        if (publicMenuEnabled && getSupportActionBar() != null) {
            menu = publicMenu.onCreateOptionsMenu(getMenuInflater(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (publicMenuEnabled) {
            menu = publicMenu.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Keys that arrive while finishing are consumed and ignored.
        if (isFinishing()) {
            return true;
        }
        // A repeat count above zero means the volume-down key is being held. In debug builds this
        // opens the debug activity by class name and consumes the key even if the launch throws;
        // otherwise the key goes to super.
        if (event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (AppConfig.debug) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this, "com.taobao.debug.DebugActivity");
                    intent.setPackage(this.getPackageName());
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this activity; it does not start a parent activity.
        finish();
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the content is set, so the decorator can find the root view it pads.
        getSystemBarDecorator().enableFitsWindowsOnRoot(isFitsWindowsEnabled());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getSystemBarDecorator().enableFitsWindowsOnRoot(isFitsWindowsEnabled());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getSystemBarDecorator().enableFitsWindowsOnRoot(isFitsWindowsEnabled());
    }

    /**
     * if paddings is needed for this page, return true.
     */
    public boolean isFitsWindowsEnabled() {
        if (systemBarDecorator == null) {
            systemBarDecorator = new SystemBarDecorator(this);
        }
        // Decorator type 1 forces padding whatever shouldFitWindows returns; any other type defers
        // to the subclass.
        if (systemBarDecorator.getType() == 1) {
            return true;
        } else {
            return shouldFitWindows();
        }
    }

    public SystemBarDecorator getSystemBarDecorator() {
        if (systemBarDecorator == null) {
            systemBarDecorator = new SystemBarDecorator(this);
        }
        return systemBarDecorator;
    }

    /**
     * override this method to customize whether paddings is required.
     * if you want FitWindowsEnabled=true by setContentView, return true for this method.
     *
     * @return true for paddings
     */
    public boolean shouldFitWindows() {
        // Default is no padding; subclasses return true to get it.
        return false;
    }

    @Deprecated
    public void disablePublicMenu() {
        // Only clears the flag that gates the public menu in onPrepareOptionsMenu.
        this.publicMenuEnabled = false;
    }

    @Override
    public TBPublicMenu getPublicMenu() {
        return publicMenu;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Kept so applyActionBarStyle can style this toolbar when the id lookup fails.
        this.toolbar = toolbar;

        // The new toolbar replaces the action bar, so the display options set in onCreate are
        // applied again to it.
        if(!customActionBar){
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowTitleEnabled(true);
            }
        }
    }

    /**
     * 统一设置
     */
    private void initTools() {
        if (toolsInitialized) {
            return;
        }
        PublicMenuHelper.initPublicMenu();
        toolsInitialized = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the first launch intent, so the flag is copied into it. Only
        // true is copied; a later intent without the flag never clears an earlier true.
        if (intent.getBooleanExtra("enter_by_click", false)) {
            getIntent().putExtra("enter_by_click", true);
        }
    }

    @Nullable
    @Override
    public Bundle pageUserInfo() {
        // This page reports no extra user info.
        return null;
    }

}
