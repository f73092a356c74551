/*
 * Builds and runs the title bar of a mini-app page on top of a TRiverTitleView. Either constructor
 * leaves the title view holding its default actions inside a FrameLayout container, which
 * getContentView returns. The first constructor reuses an inflated status-bar layout; the second
 * creates a new title view and wraps it. bindPage is expected to run before most other methods: it
 * stores the page, adds page-specific actions and menus, wires the close and back clicks, and
 * applies style, title, colors and transparency. refresh, refreshState and setTransparent later
 * reread the page's TitleBarStyle, and when IDarkModeProxy reports dark mode, white backgrounds
 * and the "dark" style are swapped.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.AppDebugHost;
import com.alibaba.triver.kit.api.PageContext;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.TitleBarStyle;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.OrderConfirmProxy;
import com.alibaba.triver.kit.api.utils.AppUtils;
import com.alibaba.triver.kit.api.utils.PrefUtils;
import com.alibaba.triver.kit.api.utils.KitUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.widget.action.BackActionWidget;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction.MENU_TYPE;
import com.alibaba.triver.kit.api.widget.action.IconWidget;
import com.alibaba.triver.kit.api.widget.action.TitleWidget;
import com.alibaba.triver.kit.widget.action.BackAction;
import com.alibaba.triver.kit.widget.action.BackHomeAction;
import com.alibaba.triver.kit.widget.action.FavorAction;
import com.alibaba.triver.kit.widget.action.MenuButtonAction;
import com.alibaba.triver.kit.widget.action.MoreMenuAction;
import com.alibaba.triver.kit.widget.action.TitleAction;
import com.alibaba.triver.kit.widget.action.TitleImageAction;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

import app.support.NavAction;
import app.support.NavBar;
import app.support.NavBarThemeListener;
import app.support.OrangeConfig2;

public class NavBarWidget implements NavBar, NavBarThemeListener {

    protected Context context;
    protected TRiverTitleView titleView;
    /**
     * Set by bindPage. Methods such as setTransparent, setTitleText and getTransparentTitle read
     * it, so they expect bindPage to have run first.
     */
    protected PageContext page;
    /**
     * Holds the outcome of the last setTransparent call and is reported by isTransparent. It
     * starts false.
     */
    protected boolean transparent;
    /**
     * The view that getContentView returns: either the passed-in status-bar view or the
     * FrameLayout built in wrapTitleView.
     */
    protected FrameLayout container;

    /**
     * Reuses an already inflated layout. The view must be a FrameLayout holding a TRiverTitleView
     * with id t_title_view, or the casts throw. All four action slots are cleared before the
     * defaults are added, so any actions the layout already had are dropped.
     */
    public NavBarWidget(View statusBarView) {
        container = (FrameLayout) statusBarView;
        titleView = (TRiverTitleView) statusBarView.findViewById(R.id.t_title_view);
        context = statusBarView.getContext();
        titleView.clearLeftActions();
        titleView.clearBottomAction();
        titleView.clearCenterActions();
        titleView.clearRightActions();
        addDefaultActions();
    }

    /**
     * Creates a fresh title view. The dark-mode check must come after wrapTitleView, because
     * container is only assigned there.
     */
    public NavBarWidget(Context context) {
        this.context = context;
        // 初始化TitleView
        this.titleView = new TRiverTitleView(this.context);

        addDefaultActions();
        wrapTitleView();

        // The proxy is checked for null first, because no dark-mode implementation may be
        // registered.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            //容器需要禁用主动强制暗黑
            RVProxy.get(IDarkModeProxy.class).disableForceDark(container);
        }
    }

    /**
     * Removes the title view from any existing parent first, because a view can have only one
     * parent and addView would throw otherwise.
     */
    private void wrapTitleView() {
        if (titleView.getParent() != null) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        container = new FrameLayout(context);
        container.setId(R.id.t_nav_bar_container);
        // The wrap-content FrameLayout with id t_nav_bar_container becomes the container returned
        // by getContentView.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(titleView);
    }

    /**
     * Add default actions
     */
    protected void addDefaultActions() {
        // The more-menu always goes on the right. A back action is added only in push-in mode, and
        // setupActions skips its own back action and tab logo in that mode, so no second one
        // appears.
        titleView.addRightAction(new MoreMenuAction(titleView));
        if (isPushInMode()) {
            titleView.addLeftAction(new BackAction());
        }
    }

    private boolean isPushInMode() {
        if (context instanceof Activity) {
            // Reads the boolean extra "_wml_push_in" from the launching Activity's intent. Any
            // non-Activity context gives false.
            return ((Activity) context).getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    /**
     * 判断收藏功能是否需要开启
     */
    private boolean isFavorEnabled() {
        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        // Every condition must hold: the common config group is non-null and non-empty,
        // favor_enable is exactly "true", the app supports favor, and the page is the home page.
        // It dereferences page, so it is only valid after bindPage.
        return configMap != null
                && !configMap.isEmpty()
                && TextUtils.equals(configMap.get("favor_enable"), "true")
                && page.getApp().isFavorSupported()
                && page.isHomePage();
    }

    /**
     * 设置应用的页面上下文
     */
    @Override
    public void bindPage(PageContext page) {
        // Existing actions receive the page before setupActions adds new ones, which are given the
        // page individually. bindListeners runs last because it looks up actions that setupActions
        // may have added.
        this.page = page;
        for (NavAction action : titleView.getActions()) {
            action.setPage(page);
        }
        titleView.attachPage(page);
        setupActions(page);
        bindListeners();
    }

    protected void setupActions(PageContext page) {
        // Tab pages that were not pushed in get a logo image action on the left and the share,
        // about and comment menus. Every other page takes the else branch, which adds a
        // TitleAction, an optional back action and menus chosen by app type.
        if (page.isTabPage() && !isPushInMode()) {
            TitleImageAction imageAction = new TitleImageAction();
            imageAction.setPage(page);
            titleView.addLeftAction(imageAction);

            // Relies on the MoreMenuAction from addDefaultActions being found as the IMenuAction.
            // This runs before the debug block below, which also adds to it.
            IMenuAction menuAction = titleView.getAction(IMenuAction.class);
            menuAction.addMenu(MENU_TYPE.SHARE);
            menuAction.addMenu(MENU_TYPE.ABOUT);
            menuAction.addMenu(MENU_TYPE.COMMENT);

            if (isFavorEnabled()) {
                titleView.addRightAction(new FavorAction((PageContext2) page));
            } else {
                // setNarrow(false) is called only when no favor button is added to the right.
                imageAction.setNarrow(false);
            }

            // 菜单按钮放在返回首页按钮的左侧
            View menuBtn = titleView.findViewById(R.id.t_menu_button);
            View backHomeBtn = titleView.findViewById(R.id.t_back_home_action);
            // Both views are found by id and must exist in the title view. The LEFT_OF rule is
            // added to the menu button's existing RelativeLayout params and then reapplied with
            // setLayoutParams, so the layout picks it up.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuBtn.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, backHomeBtn.getId());
            menuBtn.setLayoutParams(params);
        } else {
            // A TitleAction is created for every non-tab page, but it is centered only for home
            // apps or when titleBarEnabled is set.
            TitleAction titleAction = new TitleAction();
            titleAction.setPage(page);
            if (page.canGoBack() && !isPushInMode()) {
                BackAction backAction = new BackAction();
                backAction.setPage(page);
                titleView.addLeftAction(backAction);
            }
            // Declared final so that the nested runnables can capture it.
            final IMenuAction menuAction = titleView.getAction(IMenuAction.class);
            // 判断是否展示 authorizeSet menu
            if (AppUtils.isAuthorizeApp(this.page.getAppType())) {
                if(!CommonUtils.isAuthorizeSettingDisabled()){
                    // 异步处理授权信息读取
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if(NavBarWidget.this.page.getApp().hasAuthorizeSetting()){
                                // call on ui
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (menuAction != null) {
                                            menuAction.addMenu(MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (AppUtils.isHomeApp(this.page.getAppType())) {
                // Home apps get only the HOME menu, and their title is always centered.
                menuAction.addMenu(MENU_TYPE.HOME);
                titleView.addCenterAction(titleAction, 0);
            } else {
                // With no back history, the menu list is cleared first. Both branches then add
                // HOME, SHARE, ABOUT and COMMENT in that order, and center the title only when
                // titleBarEnabled is set.
                if (!page.canGoBack()) {
                    menuAction.clearMenus();
                    menuAction.addMenu(MENU_TYPE.HOME);
                    menuAction.addMenu(MENU_TYPE.SHARE);
                    menuAction.addMenu(MENU_TYPE.ABOUT);
                    menuAction.addMenu(MENU_TYPE.COMMENT);
                    if (page.getTitleBarStyle() != null && page.getTitleBarStyle().titleBarEnabled) {
                        titleView.addCenterAction(titleAction, 0);
                    }
                } else {
                    menuAction.addMenu(MENU_TYPE.HOME);
                    menuAction.addMenu(MENU_TYPE.SHARE);
                    menuAction.addMenu(MENU_TYPE.ABOUT);
                    menuAction.addMenu(MENU_TYPE.COMMENT);
                    if (page.getTitleBarStyle() != null && page.getTitleBarStyle().titleBarEnabled) {
                        titleView.addCenterAction(titleAction, 0);
                    }
                }
            }
        }

        // The debug menu is added only for a debug app when the vconsole switch is on. The panel
        // also opens automatically if the stored show_debug_panel preference is true and the app
        // is an AppDebugHost.
        if (page.getApp() != null && KitUtils.isDebug(page.getApp().getAppInfo())
                && OrangeConfig2.isVConsoleEnabled()) {
            titleView.getAction(IMenuAction.class).addMenu(MENU_TYPE.DEBUG);
            if (PrefUtils.getBoolean("show_debug_panel", false)
                    && this.page.getApp() instanceof AppDebugHost) {
                // 显示debug面板
                ((AppDebugHost) this.page.getApp()).setDebugPanelVisible(true);
            }
        }
    }

    private void bindListeners() {
        // Both listeners resolve page.getApp() at click time, so they act on whichever page was
        // bound most recently.
        titleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.getApp().close();
            }
        });
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The keyboard is hidden using the clicked view's window token before back()
                    // is called.
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Throwable ignore) {
                    // 为了防止输入法内部崩溃，捕获一下所有异常
                }

                page.getApp().back();
            }
        });

        // The app name and logo are the defaults. A page-level title further down overrides the
        // name on non-tab pages.
        if (page.getApp() != null) {
            titleView.setTitle(page.getApp().getAppName());
            titleView.setLogo(page.getApp().getAppLogo());
        }

        // Example: with dark mode on and style "dark", the status bar becomes light and the style
        // is set to "light". With dark mode off and style "dark", the status bar becomes dark. An
        // empty style gives a light status bar and falls back to "light". The Activity casts
        // require the title view's context to be an Activity.
        if (page != null && page.getTitleBarStyle() != null) {
            String titleStyle = page.getTitleBarStyle().style;

            //这里是原始样式为白色，但是启用暗黑的时候并不会复写成黑色，所以需要补上修改
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)
                    && TextUtils.equals(titleStyle, "dark")) {
                StatusBarUtils.setDarkStatusBar((Activity) titleView.getContext(), false);
                titleStyle = "light";
            } else {
                StatusBarUtils.setDarkStatusBar((Activity) titleView.getContext(), "dark".equals(titleStyle));
            }
            if (TextUtils.isEmpty(titleStyle)) {
                titleStyle = "light";
            }
            titleView.setStyle(titleStyle);
        } else {
            // 没有相关配置信息
            StatusBarUtils.setDarkStatusBar((Activity) titleView.getContext(), false);
            titleView.setStyle(null);
        }

        if (page.getTitleBarStyle() != null && page.getTitleBarStyle().title != null) {
            // Tab pages keep the app name even when the style carries a title.
            if (!page.isTabPage()) {
                titleView.setTitle(page.getTitleBarStyle().title);
            }
        }
        IconWidget iconAction = titleView.getAction(IconWidget.class);
        if (iconAction != null) {
            // A missing style or showIcon false hides the icon.
            int visible = page.getTitleBarStyle() != null && page.getTitleBarStyle().showIcon ? View.VISIBLE : View.GONE;
            iconAction.setIconVisibility(visible);
        }
        TitleWidget titleAction = titleView.getAction(TitleWidget.class);
        if (titleAction != null) {
            // showTitle is nullable, so a null value or a missing style hides the title. The title
            // shows only when showTitle is explicitly true.
            if (page.getTitleBarStyle() != null && page.getTitleBarStyle().showTitle!=null) {
                int visible = page.getTitleBarStyle() != null && page.getTitleBarStyle().showTitle ? View.VISIBLE : View.GONE;
                titleAction.setTitleVisibility(visible);
            } else {
                titleAction.setTitleVisibility(View.GONE);
            }
        }

        titleView.setTag(page.getTitleBarStyle() != null ? page.getTitleBarStyle().tag : null);

        // Colors are applied before transparency, because setTransparent may then set the title
        // bar color itself. For example, a transparent "light" tab page with no colors gets
        // #000000.
        refreshBarColors();
        setTransparent(page.getTitleBarStyle() != null && page.getTitleBarStyle().transparent);
    }

    /**
     * A background image takes precedence over a color. Example: backgroundColor "#FFFFFF" in dark
     * mode with no image parses to Color.WHITE, becomes "#000000" and is passed to
     * setBackgroundColor. A null color is passed on too, and setBackgroundColor turns it into
     * #111111.
     */
    private void refreshBarColors() {
        String bgColor = null;
        String bgImg = null;
        TitleBarStyle style = page.getTitleBarStyle();
        if (style != null) {
            bgColor = page.getTitleBarStyle().backgroundColor;
            bgImg = page.getTitleBarStyle().backgroundImage;
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)
                    && KitUtils.parseColor(bgColor) == Color.WHITE) {
                bgColor = "#000000";
            }
        }
        if (TextUtils.isEmpty(bgImg)) {
            setBackgroundColor(bgColor);
        } else {
            setBackgroundImage(bgImg);
        }
    }

    @Override
    public boolean handleCustomAction(String name, Map<String, Object> params) {
        // Handles the names share, cart and service. All three reuse a single MenuButtonAction on
        // the right, creating and adding it only on first use. Returns false when no page is bound
        // or the name is not one of these three.
        if (page != null) {
            if (TextUtils.equals(name, "share")) {
                MenuButtonAction menuButtonAction = titleView.getAction(MenuButtonAction.class);
                if (menuButtonAction == null) {
                    menuButtonAction = new MenuButtonAction();
                    titleView.addRightAction(menuButtonAction);
                }
                // The first argument is the resource id for the button. A tap sends onShare with
                // an empty JSON object to the app.
                menuButtonAction.setButton(2131758883, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (page != null) {
                            page.getApp().sendEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(name, "cart")) {
                MenuButtonAction menuButtonAction = titleView.getAction(MenuButtonAction.class);
                if (menuButtonAction == null) {
                    menuButtonAction = new MenuButtonAction();
                    titleView.addRightAction(menuButtonAction);
                }
                menuButtonAction.setButton(2131758822, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Given params are used directly, so fromAppId is written into the
                        // caller's map. Null params become a new JSONObject.
                        Map<String, Object> param = params == null ? new JSONObject() : params;
                        param.put("fromAppId", page.getApp().getAppId());
                        OrderConfirmProxy orderConfirmProxy = ExtensionPoint.as(OrderConfirmProxy.class).create();
                        // Nothing opens if no OrderConfirmProxy extension is available. Both
                        // callbacks are empty, so the outcome is not acted on here.
                        if (orderConfirmProxy == null) {
                            return;
                        }
                        orderConfirmProxy.open(context, page, param, new OrderConfirmProxy.OrderConfirmCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                            }

                            @Override
                            public void onFailure(String errorMsg, String detailMsg, JSONObject data) {
                            }
                        });
                    }
                });
                return true;
            } else if (TextUtils.equals(name, "service")) {
                MenuButtonAction menuButtonAction = titleView.getAction(MenuButtonAction.class);
                if (menuButtonAction == null) {
                    menuButtonAction = new MenuButtonAction();
                    titleView.addRightAction(menuButtonAction);
                }
                // Builds the same order-confirm flow as the cart branch, with a different button
                // resource id.
                menuButtonAction.setButton(2131758882, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> param = params == null ? new JSONObject() : params;
                        param.put("fromAppId", page.getApp().getAppId());
                        OrderConfirmProxy orderConfirmProxy = ExtensionPoint.as(OrderConfirmProxy.class).create();
                        orderConfirmProxy.open(context, page, param, new OrderConfirmProxy.OrderConfirmCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                            }

                            @Override
                            public void onFailure(String errorMsg, String detailMsg, JSONObject data) {
                            }
                        });
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBackgroundImage(String bgImg) {
        // All three background setters return early for a bound non-tab page whose style is
        // missing or not titleBarEnabled. With no page bound, they proceed.
        if (page != null && !page.isTabPage() && (page.getTitleBarStyle() == null || !page.getTitleBarStyle().titleBarEnabled)) {
            //NOOP
            return;
        }
        IImageProxy.ImageOptions options = new IImageProxy.ImageOptions();
        options.mode = 1;
        // The image loads through the image proxy's callback. A null drawable leaves the current
        // background in place.
        RVProxy.get(IImageProxy.class).loadImage(bgImg, options, new IImageProxy.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable d) {
                if (d == null) {
                    return;
                }
                titleView.setTitleBarBgDrawable(d);
            }
        });
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (page != null && !page.isTabPage() && (page.getTitleBarStyle() == null || !page.getTitleBarStyle().titleBarEnabled)) {
            //NOOP
            return;
        }
        titleView.setTitleBarBgDrawable(d);
    }

    @Override
    public void setBackgroundColor(String bgColor) {
        if (page != null && !page.isTabPage() && (page.getTitleBarStyle() == null || !page.getTitleBarStyle().titleBarEnabled)) {
            //NOOP
            return;
        }
        // A null or empty color falls back to #111111 before it is parsed.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#111111";
        }
        titleView.setTitleBarBgColor(KitUtils.parseColor(bgColor));
    }

    @Override
    public boolean setAnimType(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean clearAnimType(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha is applied only while the title view's own background is a transparent
        // ColorDrawable, as setTransparent(true) leaves it. Otherwise it is ignored, although true
        // is still returned.
        if (titleView.getBackground() instanceof ColorDrawable) {
            if (((ColorDrawable) titleView.getBackground()).getColor() == Color.TRANSPARENT) {
                titleView.setTitleBarAlpha(alpha);
            }
        }
        return true;
    }

    @Override
    public void refresh() {
        refreshBarColors();
    }

    @Override
    public void refreshState() {
        refreshBarColors();
        // Unlike refresh, this also reapplies transparency from the current style.
        setTransparent(page.getTitleBarStyle() != null && page.getTitleBarStyle().transparent);
    }

    @Override
    public int getBarHeight() {
        return titleView.getBarHeight();
    }

    @Override
    public boolean setStyle(String style) {
        // The status bar turns dark only for exactly "dark". Any other value, including null,
        // makes it light.
        StatusBarUtils.setDarkStatusBar((Activity) titleView.getContext(), "dark".equals(style));
        titleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitleText(String title, String appId, String url, String icon) {
        // The home page keeps its title, and false signals that it was not changed.
        if (page.isHomePage()) {
            return false;
        }
        titleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitleWithLogo(String title, String appId, Drawable d, String logoUrl) {
        // A null title is rejected before the home-page check.
        if (title == null) {
            return false;
        }
        if (page.isHomePage()) {
            return false;
        }
        titleView.setTitle(title);
        return true;
    }

    @Override
    public long getBackgroundColor() {
        // Returns the color only when the content background is a ColorDrawable, and 0 otherwise.
        // The int is sign-extended, so opaque white comes back as -1.
        if (titleView.getContentBgDrawable() instanceof ColorDrawable) {
            return ((ColorDrawable) titleView.getContentBgDrawable()).getColor();
        }
        return 0;
    }

    /**
     * 设置appLogo
     */
    @Override
    public boolean setLogo(String url) {
        titleView.setLogo(url);
        return true;
    }

    @Override
    public void showBar() {
        titleView.onShow();
    }

    @Override
    public boolean setTransparent(boolean transparent) {
        // Tab pages follow the argument directly. Non-tab pages become opaque only when the style
        // is titleBarEnabled and transparency is not requested. In every other case, including a
        // missing style, they become transparent regardless of the argument. Opaque means a white
        // background with alpha 255; transparent means alpha 0 with a clear background.
        if (page.isTabPage()) {
            this.transparent = transparent;
            if (transparent) {
                titleView.setTitleBarAlpha(0);
                titleView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                titleView.setBackgroundResource(android.R.color.white);
                titleView.setTitleBarAlpha(255);
            }
        } else if (page.getTitleBarStyle() != null && page.getTitleBarStyle().titleBarEnabled && !transparent) {
            titleView.setBackgroundResource(android.R.color.white);
            titleView.setTitleBarAlpha(255);
            this.transparent = false;
        } else {
            titleView.setTitleBarAlpha(0);
            titleView.setBackgroundColor(Color.TRANSPARENT);
            this.transparent = true;
        }
        //需要给一个基础的占位背景
        if (this.transparent) {
            // A transparent bar gets a placeholder drawable on the container. Tab pages with
            // neither backgroundColor nor frontColor also get a bar color: "light" gives black.
            // "dark" with dark mode gives black, as does any page with a white backgroundColor and
            // no frontColor. "dark" without dark mode gives a different drawable and white. Any
            // other style gives black.
            if (page != null && page.getTitleBarStyle() != null && TextUtils.equals(page.getTitleBarStyle().style, "light")) {
                container.setBackgroundResource(2131233815);
                if (page.isTabPage() && TextUtils.isEmpty(page.getTitleBarStyle().backgroundColor) && TextUtils.isEmpty(page.getTitleBarStyle().frontColor)) {
                    setBackgroundColor("#000000");
                }
            } else if (page != null && page.getTitleBarStyle() != null && TextUtils.equals(page.getTitleBarStyle().style, "dark")) {
                if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                    container.setBackgroundResource(2131233815);
                    if (!TextUtils.isEmpty(page.getTitleBarStyle().backgroundColor) && TextUtils.isEmpty(page.getTitleBarStyle().frontColor)
                            && KitUtils.parseColor(page.getTitleBarStyle().backgroundColor) == Color.WHITE) {
                        setBackgroundColor("#000000");
                    } else if (page.isTabPage() && TextUtils.isEmpty(page.getTitleBarStyle().backgroundColor) && TextUtils.isEmpty(page.getTitleBarStyle().frontColor)) {
                        setBackgroundColor("#000000");
                    }
                } else {
                    container.setBackgroundResource(2131233816);
                    if (page.isTabPage() && TextUtils.isEmpty(page.getTitleBarStyle().backgroundColor) && TextUtils.isEmpty(page.getTitleBarStyle().frontColor)) {
                        setBackgroundColor("#FFFFFF");
                    }
                }
            } else {
                // Covers any other or missing style. The bar color itself is only set when a style
                // exists.
                container.setBackgroundResource(2131233815);
                if (page.isTabPage() && page.getTitleBarStyle() != null && TextUtils.isEmpty(page.getTitleBarStyle().backgroundColor) && TextUtils.isEmpty(page.getTitleBarStyle().frontColor)) {
                    setBackgroundColor("#000000");
                }
            }
        }
        return true;
    }

    @Override
    public boolean isTransparent() {
        return transparent;
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public boolean showRefreshAction() {
        // Acts only on a bound non-tab page with no back history, and returns false otherwise.
        if (page == null || page.isTabPage() || page.canGoBack()) {
            return false;
        }
        BackActionWidget backAction = titleView.getAction(BackActionWidget.class);
        if (backAction != null) {
            titleView.removeAction((NavAction) backAction);
        }
        // Any back action is removed first. The BackHomeAction is created once, given the page and
        // reused on later calls.
        BackHomeAction backHomeAction = titleView.getAction(BackHomeAction.class);
        if (backHomeAction == null) {
            backHomeAction = new BackHomeAction();
            backHomeAction.setPage(page);
            titleView.addLeftAction(backHomeAction);
        }
        backHomeAction.show();
        return true;
    }

    @Override
    public void hideBar() {
        titleView.onHide();
    }

    @Override
    public boolean hasExtraBar() {
        return false;
    }

    @Override
    public boolean setExtraText(String text) {
        return false;
    }

    @Override
    public boolean setLeftCustomView(String icon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean setRightCustomView(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public void addFavorAction() {
        // Uses the same config test as isFavorEnabled, but without the app favor-support check.
        // The page must be bound and must be the home page.
        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configMap != null &&
                !configMap.isEmpty() &&
                page != null &&
                TextUtils.equals(configMap.get("favor_enable"), "true") &&
                page.isHomePage()) {
            titleView.addRightAction(new FavorAction((PageContext2) page));
        }
    }

    @Override
    public View getExtraView() {
        return null;
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        // Lookup and removal delegate to the title view, guarded against a null title view.
        if (titleView != null) {
            return titleView.getAction(clazz);
        }
        return null;
    }

    @Override
    public void removeAction(NavAction action) {
        if (titleView != null) {
            titleView.removeAction(action);
        }
    }

    @Override
    public void destroy() {
        if (titleView != null) {
            titleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // Reads transparentTitle from the page's start params. On tab pages, "always" is turned
        // into "auto"; any other value, including null, is returned unchanged.
        String transparentTitle = BundleUtils.getString(page.getStartParams(), "transparentTitle");
        if (page.isTabPage() && TextUtils.equals(transparentTitle, "always")) {
            //在tabPage上下文中，直接按照auto处理。
            return "auto";
        } else {
            return transparentTitle;
        }
    }

}
