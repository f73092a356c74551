/*
 * Builds the title-bar capsule that holds a "more" button, which doubles as a blinking location
 * indicator, and a close button, and drives the popup menu that the more button opens. getView
 * inflates the capsule once, wires both clicks, widens each icon's touch area through chained
 * TouchDelegates and listens for local location broadcasts. showMenu builds a new PriMenu from the
 * shared builder each time, adding the app name, logo and custom items from MenuConfigModel.
 * Selections come back through onItemClick and are dispatched to pages, bridge events or debug
 * toggling. buildMenu and most handlers dereference frame, so setFrame is expected before the menu
 * is used.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ZCacheEnabledChecker;
import com.alibaba.triver.app.TriverApp;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.appmonitor.AppMonitor;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.MenuConfigModel;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.AppUtils;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.utils.PrefUtils;
import com.alibaba.triver.kit.api.utils.ResourceUtils;
import com.alibaba.triver.kit.api.widget.action.BackAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.api.widget.action.RefluxInfo;
import com.alibaba.triver.kit.impl.ITriverTitleBarProxy;

import java.util.HashMap;
import java.util.Map;

import app.support.TitleBarActionProvider;

/**
 * Serves as the title-bar menu action, the back/close action and the click listener that the menu
 * builder reports selections to.
 */
public class MoreMenuAction extends PageTypeAction implements IMenuAction, BackAction, PriMenu.MenuItemClickListener {
    protected Context context;
    private View.OnClickListener closeListener;
    protected PriMenu.Builder menuBuilder;
    protected PriMenu priMenu;
    protected PageContext2 frame;
    private boolean detached;
    private Map<String, Object> customData = new HashMap<>();
    private View rootView;
    private ImageView closeIcon;
    private ImageView locationIcon;
    private String theme;
    /**
     * Static, so it is shared by every instance in the process: an app id is present while that
     * app is using location, and only presence matters because the stored value is always true.
     */
    private static Map<String, Boolean> locationActiveApps = new HashMap<>();
    private RelativeLayout actionContainer;
    private View divider;
    /**
     * Registered in getView and onResume and unregistered in onDestroy; it toggles the blink and
     * records the current app id so that onResume, setTheme and other instances can restore the
     * active state.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "location_broadcast_start")) {
                startLocationBlink();
                if (null != frame && null != frame.getBridge()) {
                    locationActiveApps.put(frame.getBridge().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), "location_broadcast_end")) {
                stopLocationBlink();
                if (null != frame && null != frame.getBridge()) {
                    locationActiveApps.remove(frame.getBridge().getAppId());
                }
            }
        }
    };
    protected TitleBarActionProvider actionProvider;

    /**
     * menuBuilder is never null after construction, because a builder from the title-bar proxy is
     * preferred and a default PriMenu.Builder is used when the proxy or its builder is missing.
     */
    public MoreMenuAction(TitleBarActionProvider actionProvider) {
        ITriverTitleBarProxy titleBarProxy = RVProxy.get(ITriverTitleBarProxy.class);
        if (null != titleBarProxy) {
            menuBuilder = titleBarProxy.getPriMenuBuilder();
        }
        if (menuBuilder == null) {
            menuBuilder = new PriMenu.Builder();
        }
        this.actionProvider = actionProvider;
    }

    @Override
    public View getView(Context context) {
        // Kept for later calls such as showMenu, onResume and onDestroy, which all use this
        // context rather than taking one.
        this.context = context;
        // Inflation, listeners, the feedback item and receiver registration happen only on the
        // first call; later calls return the same view.
        if (null == rootView) {
            rootView = View.inflate(context, R.layout.triver_action_more_menu, null);
            // Takes the full height of the title bar and only as much width as its content needs.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            actionContainer = (RelativeLayout) rootView.findViewById(R.id.triver_action_more_container);
            actionContainer.setBackgroundResource(R.drawable.triver_container_button_bkg_v53);
            closeIcon = actionContainer.findViewById(R.id.action_close);
            locationIcon = actionContainer.findViewById(R.id.action_location);
            divider = actionContainer.findViewById(R.id.triver_divider);

            locationIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both frame and actionProvider are required, so the menu cannot open before
                    // setFrame has run.
                    if (frame != null && actionProvider != null) {
                        DisplayUtils2.trackEvent(frame, "More", new Pair<String,
                                String>("miniapp_object_type", resolvePageType(frame, actionProvider.getAction(RefluxInfo.class))));
                        showMenu();
                    }
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != frame) {
                        DisplayUtils2.trackEvent(frame, "Close", new Pair<String, String>("miniapp_object_type", resolvePageType(frame, actionProvider.getAction(RefluxInfo.class))));
                    }
                    // A listener set through setCloseListener takes precedence; otherwise the
                    // close is reported and the Activity finishes, and nothing happens when the
                    // context is not an Activity.
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    } else if (MoreMenuAction.this.context instanceof Activity){
                        if (frame != null) {
                            AppMonitor.reportClose(frame.getBridge());
                        }
                        ((Activity) MoreMenuAction.this.context).finish();
                    }
                }
            });
            // enlarge the tap area of the close icon
            closeIcon.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the hit rect is read after layout. Worked example at density 2:
                    // 4.5 dp is about 9 px and 12 dp about 24 px, so a hit rect of (100, 10, 140,
                    // 50) grows to about (91, 1, 164, 59).
                    Rect rect = new Rect();
                    closeIcon.getHitRect(rect);
                    rect.bottom += DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    rect.right += DisplayUtils2.dpToPx(MoreMenuAction.this.context, 12f);
                    rect.top -= DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    rect.left -= DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    // A view holds only one TouchDelegate, so the new area is chained onto
                    // whatever delegate is already there instead of replacing it.
                    actionContainer.setTouchDelegate(combineTouchDelegates(actionContainer.getTouchDelegate(), rect, closeIcon));
                }
            });
            // enlarge the tap area of the more/location icon
            locationIcon.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    locationIcon.getHitRect(rect);
                    rect.bottom += DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    rect.right += DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    rect.top -= DisplayUtils2.dpToPx(MoreMenuAction.this.context, 4.5f);
                    // The left edge is widened by 11 dp and the other edges by 4.5 dp, mirroring
                    // the close icon's wider right edge.
                    rect.left -= DisplayUtils2.dpToPx(MoreMenuAction.this.context, 11f);
                    // Whichever post runs second wraps the first one's delegate, so both enlarged
                    // areas stay active.
                    actionContainer.setTouchDelegate(combineTouchDelegates(actionContainer.getTouchDelegate(), rect, locationIcon));
                }
            });

            // Feedback is always the first common item; setFrame can remove it again for favored
            // apps.
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_feedback), R.drawable.triver_ic_more_feedback_v52, IMenuAction.MENU_TYPE.COMPLAINTS);
            // Menu selections return to onItemClick on this instance.
            menuBuilder.setListener(this);
            IntentFilter locationFilter = new IntentFilter();
            locationFilter.addAction("location_broadcast_start");
            locationFilter.addAction("location_broadcast_end");
            LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, locationFilter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction("location_broadcast_start");
        locationFilter.addAction("location_broadcast_end");
        // Registers the receiver again on every resume; onDestroy removes it.
        LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, locationFilter);
        // Restores the blink when the location session for this app began while the page was not
        // receiving broadcasts.
        if (null != frame && null != locationActiveApps.get(frame.getBridge().getAppId())) {
            startLocationBlink();
        }
    }

    /**
     * Switches to the active map icon, then fades it from fully visible to invisible over 400 ms
     * and back, forever, so one full blink takes 800 ms.
     */
    private void startLocationBlink() {
        if (null != locationIcon) {
            locationIcon.setImageResource(isDarkTheme(theme) ? R.drawable.triver_ic_map_v53 : R.drawable.triver_ic_map_dark_v49);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            locationIcon.startAnimation(animation);
        }
    }

    /**
     * Does not stop the animation at once: the first repeat after this call only sets the flag,
     * and the second clears the animation and shows the gray icon. For example, a stop 100 ms into
     * a fade lands at 800 ms, at full opacity. If no animation is running, the icon is left
     * unchanged.
     */
    private void stopLocationBlink() {
        if (null != locationIcon) {
            Animation animation = locationIcon.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private boolean started = false;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (started) {
                            locationIcon.clearAnimation();
                            locationIcon.setImageResource(isDarkTheme(theme) ? R.drawable.triver_ic_map_gray_v53 : R.drawable.triver_ic_map_gray_dark_v49);
                        } else {
                            started = true;
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the blink before the receiver is removed, so no later broadcast can restart it.
        stopLocationBlink();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(locationReceiver);
    }

    /**
     * The theme is always stored for later icon choices, but views are only restyled when getView
     * has already inflated them.
     */
    @Override
    public void setTheme(String theme) {
        this.theme = theme;
        if (null != actionContainer) {
            actionContainer.setBackgroundResource(isDarkTheme(this.theme) ? R.drawable.triver_container_button_bkg_dark_v53 : R.drawable.triver_container_button_bkg_v53);
            divider.setBackgroundColor(Color.parseColor(isDarkTheme(theme) ? "#14000000" : "#14ffffff"));
            closeIcon.setImageResource(isDarkTheme(theme) ? R.drawable.triver_icon_close_hightlight_light_v50 : R.drawable.triver_icon_close_hightlight_dark_v50);
            if (null != locationIcon) {
                // The location icon reflects whether this app is in the shared active map, using
                // the active or the gray variant for the theme.
                if (null != frame && null != locationActiveApps.get(frame.getBridge().getAppId())) {
                    locationIcon.setImageResource(isDarkTheme(theme) ? R.drawable.triver_ic_map_v53 : R.drawable.triver_ic_map_dark_v49);
                } else {
                    locationIcon.setImageResource(isDarkTheme(theme) ? R.drawable.triver_ic_map_gray_v53 : R.drawable.triver_ic_map_gray_dark_v49);
                }
            }
        }
    }

    @Override
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void addMenuItem(MENU_TYPE type) {
        if (type == null) {
            return;
        }
        if (type == MENU_TYPE.ABOUT) {
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_about), R.drawable.triver_ic_info_v52, MENU_TYPE.ABOUT);
        } else if (type == MENU_TYPE.HOME) {
            // Plugin frames get a different home icon from other frames.
            if (FrameType.isPluginType(frame.getBridge().getFrameType())) {
                menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_home), R.drawable.triver_ic_home_v52, MENU_TYPE.HOME);
            } else {
                menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_home), R.drawable.triver_ic_home_no_plugin_v52, MENU_TYPE.HOME);
            }
        } else if (type == MENU_TYPE.AUTHORIZE_SETTING) {
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_authorize), R.drawable.triver_ic_authorization_v52, MENU_TYPE.AUTHORIZE_SETTING);
        } else if (type == MENU_TYPE.COMPLAINTS) {
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_feedback), R.drawable.triver_ic_more_feedback_v52, MENU_TYPE.COMPLAINTS);
        } else if (type == MENU_TYPE.SHARE) {
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_share), R.drawable.triver_ic_share_v53, MENU_TYPE.SHARE);
        } else if (type == MENU_TYPE.COMMENT) {
            menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_comment), R.drawable.triver_ic_compare_v52, MENU_TYPE.COMMENT);
        } else if (type == MENU_TYPE.DEBUG) {
            // the label depends on whether the debug panel is currently shown
            if (PrefUtils.getBoolean("show_debug_panel", false)) {
                menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_close_debug), R.drawable.ic_debug, MENU_TYPE.DEBUG);
            } else {
                menuBuilder.addCommonItem(ResourceUtils.getString(R.string.triver_menu_open_debug), R.drawable.ic_debug, MENU_TYPE.DEBUG);
            }
        }
    }

    @Override
    public void showMenuItem(MENU_TYPE type) {
        if (type == null) {
            return;
        }
        menuBuilder.removeCommonItem(type);
    }

    @Override
    public void onDetach() {
        detached = true;
    }

    @Override
    public void showMenu() {
        // Only an Activity context can host the popup. A second call while the menu is showing
        // does nothing, so no two popups stack.
        if (context instanceof Activity) {
            if (priMenu != null && priMenu.isShowing()) {
                return;
            }
            PriMenu menu = buildMenu();
            // Each call shows a freshly built menu, anchored to the top of the capsule view.
            menu.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Opens the about page with query parameters for app id, container kind, frame type and
     * developer version. The version is empty when there is no app info, and newContainer is
     * "false" when the bridge has no page URL.
     */
    private void openAboutPage() {
        if (frame != null && frame.getBridge() != null) {
            JsBridge bridge = frame.getBridge();
            String developerVersion = "";
            AppModel appModel = bridge.getModel(AppModel.class);
            if (null != appModel && null != appModel.getAppInfoModel()) {
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
            }
            Uri aboutUri = Uri.parse(AppUtils.getAboutUrl()).buildUpon()
                    .appendQueryParameter("appId", bridge.getAppId())
                    .appendQueryParameter("newContainer", bridge.getPageUrl() == null ? "false" : Boolean.valueOf(AppUtils.isNewContainer(Uri.parse(frame.getBridge().getPageUrl()))).toString())
                    .appendQueryParameter("frameTempType", bridge.getFrameType())
                    .appendQueryParameter("developerVersion", developerVersion)
                    .build();
            bridge.openPage(aboutUri.toString(), null);
        }
    }

    private void openCommentPage() {
        if (frame != null && frame.getBridge() != null) {
            JsBridge bridge = frame.getBridge();

            // Outer URL that opens the comment mini app on its experience page with keep-alive
            // off; the host app's details travel in the single query parameter built below.
            Uri.Builder builder = Uri.parse("https://m.miniapp.example").buildUpon()
                    .appendQueryParameter("_ariver_appid", "YOUR_COMMENT_APP_ID")
                    .appendQueryParameter("enableKeepAlive", "NO")
                    .appendQueryParameter("page", "pages/experience/experience");
            Bundle startParams = new Bundle();
            // This builder has no scheme or path, so its string is only the query part, e.g.
            // "?appId=...&appLogo=...", which is encoded again as the value of query.
            Uri.Builder queryBuilder = new Uri.Builder();
            queryBuilder.appendQueryParameter("appId", bridge.getAppId());
            queryBuilder.appendQueryParameter("appLogo", bridge.getAppLogo());
            queryBuilder.appendQueryParameter("appName", bridge.getAppName());
            queryBuilder.appendQueryParameter("frameType", bridge.getFrameType());
            queryBuilder.appendQueryParameter("appVersion", bridge.getAppVersion());
            queryBuilder.appendQueryParameter("appType", bridge.isWml() ? "wml" : "rv");
            queryBuilder.appendQueryParameter("fromPage", DisplayUtils2.getFromPage(frame));
            queryBuilder.appendQueryParameter("templateId", bridge.getTemplateId());
            queryBuilder.appendQueryParameter("bizType", bridge.getBizType());
            queryBuilder.appendQueryParameter("subBizType", bridge.getSubBizType());
            builder.appendQueryParameter("query", queryBuilder.build().toString());
            // Passes the host app id separately in the start parameters as well as inside the
            // query.
            startParams.putString("referAppId", bridge.getAppId());
            Uri feedbackUri = builder.build();
            ZCacheEnabledChecker.openUrl(context, feedbackUri, startParams);
        }
    }

    @Override
    public void dismissMenu() {
        if (priMenu != null) {
            priMenu.dismiss();
        }
    }

    /**
     * Replaces the custom items only when menuList is present; without it, custom items from an
     * earlier build remain. Any failure, such as a value of the wrong type, is logged and stops
     * the loop, keeping items already added.
     */
    private void addCustomMenus(Map<String, Object> params) {
        if (null == params) {
            return;
        }
        try {
            JSONArray menuItems = (JSONArray) params.get("menuList");
            if (menuItems != null) {
                menuBuilder.clearCustomItems();
                for (int i = 0; i < menuItems.size(); i++) {
                    JSONObject item = menuItems.getJSONObject(i);
                    String openUrl = item.getString("openUrl");
                    if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http") && !openUrl.startsWith("#")) {
                        openUrl = "#" + openUrl;
                    }
                    menuBuilder.addCustomItem(item.getString("name"), item.getString("logo"), openUrl, item.getString("eventName"), false);
                }
            }
            // Runs after buildMenu has set the app name, so a configured default title overrides
            // it.
            if (params.containsKey("defaultMenuTitle")) {
                menuBuilder.setTitle((CharSequence) params.get("defaultMenuTitle"));
            }
        } catch (Exception e) {
            RVLogger.e("PriCloseMoreAction", "PriAbsPageFrame", e);
        }
    }

    /**
     * Order matters: the app name is set as the title first so the config can replace it, and the
     * created menu is kept in priMenu for showMenu, dismissMenu and the click handler.
     */
    protected PriMenu buildMenu() {
        MenuConfigModel menuConfigModel = frame.getBridge().getModel(MenuConfigModel.class);
        menuBuilder.setTitle(frame.getBridge().getAppName());
        if (null != menuConfigModel) {
            addCustomMenus(menuConfigModel.getParams());
        }
        menuBuilder.setLogoUrl(frame.getBridge().getAppLogo());

        priMenu = menuBuilder.create(context);
        return priMenu;
    }


    @Override
    public void onItemClick(PriMenu.MenuItem2 item) {
        handleMenuItemClick(item);
    }

    /**
     * Dispatches on the item's menu type and then always dismisses the menu if it is still
     * showing.
     */
    protected void handleMenuItemClick(PriMenu.MenuItem2 item) {
        if (item.menuType == MENU_TYPE.COMPLAINTS) {
            IFeedbackProxy feedBackProxy = RVProxy.get(IFeedbackProxy.class);
            feedBackProxy.openFeedback(context, frame);
        } else if (item.menuType == MENU_TYPE.SHARE) {
            DisplayUtils2.trackEvent(frame, "Share", new Pair<String,String>("miniapp_object_type", "more"));
            sendShareEvent();
        } else if (item.menuType == MENU_TYPE.ABOUT) {
            DisplayUtils2.trackEvent(frame, "About", new Pair<String,String>("miniapp_object_type", "more"));
            openAboutPage();
        } else if (item.menuType == MENU_TYPE.COMMENT) {
            DisplayUtils2.trackEvent(frame, "Comment", new Pair<String,String>("miniapp_object_type", "more"));
            openCommentPage();
        } else if (item.menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            Uri authorizeUri = Uri.parse(AppUtils.getAuthorizeUrl()).buildUpon()
                    .appendQueryParameter("appId", frame.getBridge().getAppId())
                    .appendQueryParameter("frameTempType", frame.getBridge().getFrameType())
                    .build();
            frame.getBridge().openPage(authorizeUri.toString(), null);
        } else if (item.menuType == MENU_TYPE.HOME) {
            frame.getBridge().goHome();
        } else if (item.menuType == MENU_TYPE.CUSTOM) {
            // Uses subtitle as the target URL: badged items go through the router proxy, others
            // open inside the app, and an empty subtitle sends a bridge event named by extra with
            // an empty payload.
            if (item.subtitle != null && item.subtitle.length() > 0) {
                if (item.hasBadge) {
                    IRouterProxy rpcProxy = RVProxy.get(IRouterProxy.class);
                    rpcProxy.openURL(context, frame, item.subtitle, null, null);
                } else {
                    frame.getBridge().openPage(item.subtitle, null);
                }
            } else {
                frame.getBridge().sendEvent(item.extra, new JSONObject());
            }
        } else if (item.menuType == MENU_TYPE.DEBUG) {
            // Debug toggling only works on TriverApp bridges.
            if (frame.getBridge() instanceof TriverApp) {
                // toggle the debug panel and swap the item's label
                if (item.title.equals(ResourceUtils.getString(R.string.triver_menu_open_debug))) {
                    ((TriverApp)(frame.getBridge())).setDebugMode(true);
                    // The label is swapped in place and the preference is saved, so addMenuItem
                    // picks the matching label the next time the menu is populated.
                    item.title = ResourceUtils.getString(R.string.triver_menu_close_debug);
                    PrefUtils.putBoolean("show_debug_panel", true);
                } else {
                    ((TriverApp)(frame.getBridge())).setDebugMode(false);
                    item.title = ResourceUtils.getString(R.string.triver_menu_open_debug);
                    PrefUtils.putBoolean("show_debug_panel", false);
                }
            }
        } else {
            // Any type not handled above gets the same URL-or-event handling as CUSTOM.
            if (item.subtitle != null && item.subtitle.length() > 0) {
                if (item.hasBadge) {
                    IRouterProxy rpcProxy = RVProxy.get(IRouterProxy.class);
                    rpcProxy.openURL(context, frame, item.subtitle, null, null);
                } else {
                    frame.getBridge().openPage(item.subtitle, null);
                }
            } else {
                frame.getBridge().sendEvent(item.extra, new JSONObject());
            }
        }
        // The menu may already be gone, for instance after a page opened, so dismissal is guarded.
        if (priMenu != null && priMenu.isShowing()) {
            priMenu.dismiss();
        }
    }

    @Override
    public void setFrame(PageContext2 frame) {
        // Favored apps lose the feedback and comment items; this only affects items already held
        // by the builder.
        this.frame = frame;
        if (this.frame != null && DisplayUtils2.isFavored(frame.getBridge().getAppId())) {
            menuBuilder.removeCommonItem(MENU_TYPE.COMPLAINTS);
            menuBuilder.removeCommonItem(MENU_TYPE.COMMENT);
        }
    }

    /**
     * Asks the mini app to handle sharing through an onShare event with an empty payload; nothing
     * is sent before setFrame.
     */
    public void sendShareEvent() {
        if (frame != null) {
            frame.getBridge().sendEvent("onShare", new JSONObject());
        }
    }

    /**
     * Lets several enlarged areas coexist on one parent. The newest delegate sees a copy of the
     * event because TouchDelegate can shift an event's coordinates onto its target; the previous
     * delegate gets the original only when the newest one did not handle it, and the copy is
     * recycled.
     */
    private static TouchDelegate combineTouchDelegates(final TouchDelegate previous, Rect rect, View view) {
        if (previous == null) {
            return new TouchDelegate(rect, view);
        }
        return new TouchDelegate(rect, view) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                MotionEvent copy = MotionEvent.obtain(event);
                boolean handled = super.onTouchEvent(copy);
                copy.recycle();
                return handled || previous.onTouchEvent(event);
            }
        };
    }

}
