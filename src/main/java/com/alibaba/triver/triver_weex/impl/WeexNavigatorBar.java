/*
 * Supplies the native navigation bar for a page that embeds a weex instance, and hands the visible
 * bar over to that instance. The constructor binds to whichever action bar the activity has and
 * records its current title as the default. attachPage sets the title and schedules
 * hideActionBarTask on the main thread 500 ms later. That task hides the native Toolbar and shows
 * the weex instance's bar. onShow and onHide call restoreNavigatorBar to undo this, and onShow
 * then schedules the hide again. Fields shared across these steps are title, toolbar,
 * fakeTitleView and pageContext, and attachPage must run before setTitle or the hide task. Most
 * other interface methods do nothing, or return false or null.
 */
package com.alibaba.triver.triver_weex.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_weex.R;
import com.taobao.uikit.actionbar.ITBPublicMenu;
import com.taobao.uikit.actionbar.TBPublicMenu;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.util.Map;

import app.support.INavigatorBar;
import app.support.NavigatorBarOptions;

public class WeexNavigatorBar implements INavigatorBar {
    /**
     * Set only when the context is an AppCompatActivity; setTitle then writes here and not to
     * frameworkActionBar.
     */
    private ActionBar supportActionBar;
    /**
     * Set only when the context is not an AppCompatActivity, and then cast to Activity.
     */
    private android.app.ActionBar frameworkActionBar;
    private PageContext2 pageContext;
    private JsBridge kit;
    private Context context;
    private Toolbar toolbar;
    /**
     * Found by resource name inside hideActionBarTask. It is shown only when the bundle URL asks
     * for a transparent bar, and hidden again by restoreNavigatorBar.
     */
    private View fakeTitleView;
    /**
     * Last title applied by setTitle, including the default fallback; hideActionBarTask replays it
     * and applies it to the activity toolbar.
     */
    private CharSequence title;
    // hides the native toolbar and lets the embedded weex instance show its own navigation bar
    private Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            // Reapplies the stored title first, so the action bar and any created toolbar match it
            // before the bar is handed over.
            if (!TextUtils.isEmpty(title)) {
                WeexNavigatorBar.this.setTitle(title.toString(), "", "", "");
            }
            // Without an embedWeexId in the kit params the task does nothing beyond the title
            // step.
            String instanceId = kit.getParams().getString("embedWeexId");
            if (!TextUtils.isEmpty(instanceId)) {
                WXSDKInstance sdkInstance = WXSDKManager.getInstance().getSDKInstance(instanceId);
                pageContext.setNavigationBarHidden(true);
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                    toolbar.setAlpha(0f);
                }
                if (sdkInstance instanceof AliWXSDKInstance) {
                    AliWXSDKInstance aliWXSDKInstance = (AliWXSDKInstance)sdkInstance;
                    // Calls show on the object returned by b() with empty options;
                    // restoreNavigatorBar makes the matching hide call.
                    aliWXSDKInstance.b().show(sdkInstance, new JSONObject());

                    // Only the exact query value "true" matches. For a URL ending
                    // "?wx_navbar_transparent=true" setTransparent is called with transparence
                    // "false"; "TRUE" or "1" skip it.
                    if(!TextUtils.isEmpty(sdkInstance.getBundleUrl()) && "true".equals(Uri.parse(
                        sdkInstance.getBundleUrl()).getQueryParameter("wx_navbar_transparent"))) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("transparence", "false");
                        aliWXSDKInstance.b().setTransparent(sdkInstance, jsonObject);
                    }

                    // Compared by runtime class name, so a subclass of that activity does not
                    // enter this branch. Any exception in the lookups below is caught and only
                    // logged.
                    if("com.taobao.weex.WXActivity".equals(context.getClass().getName())) {
                        try {
                            View actionbar = ((Activity)context).findViewById(
                                context.getResources().getIdentifier(
                                    "action_bar", "id", context.getPackageName()));
                            fakeTitleView = ((Activity)context).findViewById(context.getResources().getIdentifier(
                                "fake_title", "id", context.getPackageName()));

                            // Restyles the activity's own Toolbar, found by the "action_bar" id,
                            // with the tinted back icon, the stored title and visible menu views.
                            if(actionbar instanceof Toolbar) {
                                Toolbar toolbar = (Toolbar)actionbar;
                                toolbar.setNavigationIcon(R.drawable.uik_action_bar_back_icon);
                                Drawable drawable = toolbar.getNavigationIcon();
                                if (drawable != null) {
                                    Drawable wrapped = DrawableCompat.wrap(drawable);
                                    // mutate() before tinting, so the tint does not spread to
                                    // other drawables sharing the same resource state.
                                    wrapped.mutate();
                                    DrawableCompat.setTint(wrapped, ContextCompat.getColor(context,
                                        R.color.triver_action_bar_clickable));
                                }
                                toolbar.setTitle(title);
                                // Checks only the first three children. getChildAt returns null
                                // past the child count and null fails instanceof, so fewer
                                // children are harmless.
                                for(int i=0;i<3;i++) {
                                    View view = toolbar.getChildAt(i);
                                    if(view instanceof ActionMenuView) {
                                        view.setVisibility(View.VISIBLE);
                                        if(view instanceof ViewGroup && ((ViewGroup)view).getChildCount() > 0) {
                                            ((ViewGroup)view).getChildAt(0).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                toolbar.setBackground(getActionBarBackground(context));
                                toolbar.setTitleTextAppearance(context, R.style.ActionBar_TitleText);
                                toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.triver_action_bar_clickable));
                                // Menu icons are tinted through the activity's public menu when it
                                // provides one; otherwise the toolbar's overflow icon is tinted
                                // directly.
                                if (context instanceof ITBPublicMenu) {
                                    TBPublicMenu publicMenu = ((ITBPublicMenu)context).getPublicMenu();
                                    if (publicMenu != null) {
                                        publicMenu.setActionViewIconColor(ContextCompat.getColor(context,
                                                R.color.triver_action_bar_clickable));
                                    }
                                } else {
                                    Drawable moreDrawable = toolbar.getOverflowIcon();
                                    if(moreDrawable != null) {
                                        Drawable wrapped = DrawableCompat.wrap(moreDrawable);
                                        wrapped.mutate();
                                        DrawableCompat.setTint(wrapped,ContextCompat.getColor(context,
                                            R.color.triver_action_bar_clickable));
                                    }
                                }

                                // Same URL test as above, plus a found fake title view. That view
                                // is then shown with the theme's action bar background.
                                if(!TextUtils.isEmpty(sdkInstance.getBundleUrl()) && "true".equals(Uri.parse(
                                    sdkInstance.getBundleUrl()).getQueryParameter("wx_navbar_transparent")) && fakeTitleView != null) {
                                    fakeTitleView.setVisibility(View.VISIBLE);
                                    fakeTitleView.setBackground(getActionBarBackground(context));

                                }
                            }
                        } catch (Throwable t) {
                            WXLogUtils.e("exception in hide actionbar views. ", WXLogUtils.getStackTrace(t));
                        }
                    }
                }
            }
        }
    };

    /**
     * The activity type decides which action bar is used. For a non-AppCompat context the cast to
     * Activity is unconditional.
     */
    @SuppressLint("RestrictedApi")
    public WeexNavigatorBar(Context context, JsBridge kit) {
        this.kit = kit;
        this.context = context;
        if (!(context instanceof AppCompatActivity)) {
            frameworkActionBar = ((Activity) context).getActionBar();
            try {
                // the framework action bar does not expose this method publicly
                Method method = frameworkActionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
                method.invoke(frameworkActionBar, false);
                // The default title is recorded only once per params bundle; later constructions
                // keep the first value.
                if(!kit.getParams().containsKey("triver_weex_title_default")) {
                    kit.getParams().putCharSequence("triver_weex_title_default", frameworkActionBar.getTitle());
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        } else {
            supportActionBar = ((AppCompatActivity) context).getSupportActionBar();
            supportActionBar.setShowHideAnimationEnabled(false);
            if(!kit.getParams().containsKey("triver_weex_title_default")) {
                kit.getParams().putCharSequence("triver_weex_title_default", supportActionBar.getTitle());
            }
        }
    }

    /**
     * Reverses hideActionBarTask and needs attachPage to have set pageContext. It does nothing
     * when embedWeexId is empty.
     */
    private void restoreNavigatorBar() {
        String instanceId = kit.getParams().getString("embedWeexId");
        if (!TextUtils.isEmpty(instanceId)) {
            WXSDKInstance sdkInstance = WXSDKManager.getInstance().getSDKInstance(instanceId);
            // Cancels a pending hide first, so a scheduled task cannot run after the restore and
            // hide the bar again.
            ExecutorUtils.removeOnMain(hideActionBarTask);
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setAlpha(1f);
            }
            pageContext.setNavigationBarHidden(false);
            if (sdkInstance instanceof AliWXSDKInstance) {
                AliWXSDKInstance aliWXSDKInstance = (AliWXSDKInstance)sdkInstance;
                aliWXSDKInstance.b().hide(sdkInstance, new JSONObject());
                if(fakeTitleView != null) {
                    fakeTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back button visibility is not handled here; both calls are no-ops.
     */
    @Override
    public void showBackButton() {

    }

    @Override
    public void hideBackButton() {

    }

    /**
     * App name is applied first, then the page title replaces it unless the page has a custom
     * title. Example: app "Shop", page title "Cart", no custom title gives "Cart".
     */
    @Override
    public void attachPage(PageContext2 activityContext) {
        this.pageContext = activityContext;
        if (activityContext.getApp() != null) {
            this.setTitle(activityContext.getApp().getName(), "", "", "");
        }
        if (activityContext.getPageInfo() != null && activityContext.getPageInfo().title != null && !activityContext.hasCustomTitle()) {
            this.setTitle(activityContext.getPageInfo().title, "", "", "");
        }
        // The hide runs 500 ms later on the main thread; onShow and onHide cancel it through
        // restoreNavigatorBar.
        ExecutorUtils.runOnMain(hideActionBarTask, 500L);
    }

    /**
     * Uses the theme's actionBarSize unless the attribute is unresolved or "TB" ends with the
     * appName env value. Example: "TB", "B" or "" selects uik_actionbar_height; any other name
     * uses the theme size.
     */
    @Override
    public int getBarHeight() {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) &&
                !"TB".endsWith(RVProxy.get(IEnvProxy.class).getEnvValue("appName"))) {
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.uik_actionbar_height);
        }
    }

    @Override
    public void setLogoUrl(String s) {

    }

    @Override
    public void setLogo(Drawable drawable) {

    }

    @Override
    public void setOptions(NavigatorBarOptions alirtcNavigatorBarOptions) {

    }

    /**
     * An empty or null title falls back to the default recorded by the constructor, read from the
     * app params, so pageContext must be attached. Color, icon and logo arguments are ignored, and
     * the method always returns true.
     */
    @Override
    public boolean setTitle(String title, String titleColor, String iconScheme, String logoText) {
        this.title = title;
        if(TextUtils.isEmpty(title)) {
            this.title = pageContext.getApp().getParams().getCharSequence("triver_weex_title_default");
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            // Turns off the custom view so the plain text title is what shows.
            supportActionBar.setDisplayShowCustomEnabled(false);
            supportActionBar.setTitle(this.title);
        } else if (frameworkActionBar != null) {
            frameworkActionBar.setDisplayShowTitleEnabled(true);
            frameworkActionBar.setDisplayShowCustomEnabled(false);
            frameworkActionBar.setTitle(this.title);
        }
        // The toolbar exists only after getContentView has been called.
        if(toolbar != null) {
            toolbar.setTitle(this.title);
        }
        return true;
    }

    /**
     * Same behavior as the String-icon overload. The drawable and the other extra arguments are
     * ignored, and it always returns true.
     */
    @Override
    public boolean setTitle(String title, String titleColor, Drawable iconDrawable, String logoText) {
        this.title = title;
        if(TextUtils.isEmpty(title)) {
            this.title = pageContext.getApp().getParams().getCharSequence("triver_weex_title_default");
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayShowCustomEnabled(false);
            supportActionBar.setTitle(this.title);
        } else if (frameworkActionBar != null) {
            frameworkActionBar.setDisplayShowTitleEnabled(true);
            frameworkActionBar.setDisplayShowCustomEnabled(false);
            frameworkActionBar.setTitle(this.title);
        }
        if(toolbar != null) {
            toolbar.setTitle(this.title);
        }
        return true;
    }

    /**
     * Right buttons are not supported; both overloads return false without adding anything.
     */
    @Override
    public boolean addRightButton(Drawable iconDrawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String iconScheme, View.OnClickListener listener) {
        return false;
    }

    /**
     * The following bar operations are stubs that report failure or zero duration.
     */
    @Override
    public boolean updateTitle(String title, Map<String, Object> extra) {
        return false;
    }

    @Override
    public boolean setBackgroundColor(int color) {
        return false;
    }

    @Override
    public long getAnimationDuration() {
        return 0;
    }

    @Override
    public boolean setVisible(boolean visible) {
        return false;
    }

    @Override
    public boolean show(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hide(NavigatorBarAnimType animType) {
        return false;
    }

    /**
     * The Toolbar is built lazily once and reused. Because hideActionBarTask and
     * restoreNavigatorBar toggle this field, they affect it only after this call.
     */
    @Override
    public View getContentView() {
        if (toolbar == null) {
            toolbar = new Toolbar(context);
            toolbar.setId(R.id.aliwx_action_bar);
            toolbar.setBackground(getActionBarBackground(context));
            toolbar.setTitleTextAppearance(context, R.style.ActionBar_TitleText);
            toolbar.setSubtitleTextAppearance(context, R.style.ActionBar_SubTitleText);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setTitleMargin(0, toolbar.getTitleMarginTop(), 0, toolbar.getTitleMarginBottom());
            toolbar.setNavigationIcon(R.drawable.uik_action_bar_back_icon);
            toolbar.setTitleMargin(0, toolbar.getTitleMarginTop(), 0, toolbar.getTitleMarginBottom());
            toolbar.setOverflowIcon(context.getDrawable(R.drawable.uik_action_bar_overflow_icon));
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.triver_action_bar_clickable));

            // Tints the navigation and overflow icons to the clickable color, mutating each wrap
            // first.
            Drawable drawable = toolbar.getNavigationIcon();
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                wrapped.mutate();
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, R.color.triver_action_bar_clickable));
            }
            Drawable moreDrawable = toolbar.getOverflowIcon();
            if(moreDrawable != null) {
                Drawable wrapped = DrawableCompat.wrap(moreDrawable);
                wrapped.mutate();
                DrawableCompat.setTint(wrapped,ContextCompat.getColor(context, R.color.triver_action_bar_clickable));
            }

        }
        return toolbar;
    }

    /**
     * Resolves the theme's actionBarStyle to a style resource and reads its background from it.
     * The TypedArray is recycled in finally, even when getDrawable throws.
     */
    protected Drawable getActionBarBackground(Context ctx) {
        final int[] abStyle = new int[]{android.R.attr.background};
        TypedValue outValue = new TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.actionBarStyle, outValue, true);
        TypedArray b = ctx.getTheme().obtainStyledAttributes(outValue.resourceId, abStyle);
        try {
            return b.getDrawable(0);
        } finally {
            b.recycle();
        }
    }

    /**
     * No separate title view or loading indicator is provided; these return null or do nothing.
     */
    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The remaining queries and setters are stubs returning false, null or nothing.
     */
    @Override
    public boolean hasCustomView() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void setStyle(String options) {

    }

    @Override
    public boolean showPageButton(String pageAlias) {
        return false;
    }

    @Override
    public boolean hidePageButton(String pageAlias) {
        return false;
    }

    @Override
    public boolean setExtraInfo(String extraInfo) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public <T> T getExtension(Class<T> api) {
        return null;
    }

    /**
     * Restore runs first, so any pending hide is cancelled before the hide is scheduled again for
     * 500 ms.
     */
    @Override
    public void onShow() {
        restoreNavigatorBar();
        ExecutorUtils.runOnMain(hideActionBarTask, 500L);
    }

    /**
     * Leaves the native toolbar visible and cancels any pending hide, with no rescheduling.
     */
    @Override
    public void onHide() {
        restoreNavigatorBar();
    }

}
