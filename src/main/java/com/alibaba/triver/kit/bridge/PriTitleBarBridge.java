/*
 * Exposes a showMenuTip bridge call that, on the UI thread, shows a popup tip anchored under the
 * page's custom menu button. The call checks in turn the page, its TitleBarContainer nav bar, the
 * desc text, a MenuButtonAction, a per-page flag in the scene params and, for a non-empty icon,
 * the domain whitelist, and returns a distinct error code for each failure. Once the popup is
 * shown, two posted runnables align its arrow with the menu button and widen the close button's
 * touch area after layout has run. A delayed runnable dismisses the popup after four seconds, and
 * addGaussianBlur is a hook called once the arrow is placed.
 */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.content.TitleBarContainer;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.common.DomainWhitelist;
import com.alibaba.triver.kit.api.utils.AppUtils;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.widget.action.MenuButtonAction;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import app.support.NavBar;

/**
 * Holds no state; each showMenuTip call builds its own popup, listeners and runnables.
 */
@Keep
public class PriTitleBarBridge implements BridgeExtension {
    /**
     * Scene-params key set to true after a tip is shown and checked at the start of showMenuTip,
     * so a page shows at most one tip as long as its scene params bundle is non-null.
     */
    public static final String SHOW_MENU_TIP = "showMenuTip";

    @Override
    public void onInitialized() {

    }

    /**
     * Runs on the UI executor because it inflates views and shows a PopupWindow. The checks run in
     * a fixed order: a page without a TitleBarContainer gets FORBIDDEN_ERROR before desc is even
     * read, while a container with no NavBar returns SUCCESS without showing anything.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showMenuTip(@BindingParam("icon") final String icon, @BindingParam("desc") final String desc, @BindingNode(Page.class) final Page page, @BindingNode(App.class)App app, @BindingApiContext final ApiContext apiContext) {
        NavBar navBar;
        if (page == null
                || page.getPageContext() == null
                || !(page.getPageContext().getTitleBar() instanceof TitleBarContainer)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        navBar = ((TitleBarContainer) page.getPageContext().getTitleBar()).getNavBar();
        if (navBar == null) {
            return BridgeResponse.SUCCESS;
        }

        if (TextUtils.isEmpty(desc)) {
            return BridgeResponse.newError(2, "参数错误：缺少desc");
        }
        final MenuButtonAction buttonAction = navBar.getAction(MenuButtonAction.class);
        if (buttonAction == null) {
            return BridgeResponse.newError(101, "当前页面没有设置自定义按钮");
        }
        // Error 102 when an earlier successful call has already stored the flag in this page's
        // scene params.
        if (page.getSceneParams() != null && page.getSceneParams().getBoolean(SHOW_MENU_TIP)) {
            return BridgeResponse.newError(102, "当前页面仅能显示一次Tip");
        }

        // The icon URL is only checked when it is non-empty and AppUtils.needsDomainCheck asks for
        // it; an empty icon skips both the check and the image load.
        if(!TextUtils.isEmpty(icon) && AppUtils.needsDomainCheck(app) && !DomainWhitelist.isTrustedUrl(icon, app, apiContext.getPluginId())) {
            return BridgeResponse.newError(4, "无权调用该接口：icon url 需使用可信域名");
        }
        // Error 5 if the activity is missing or finishing, because the layout and the popup are
        // both built from it.
        if (apiContext.getActivity() == null || apiContext.getActivity().isFinishing()) {
            return BridgeResponse.newError(5, "no Activity Context");
        }
        final View contentView = View.inflate(apiContext.getActivity(), R.layout.triver_menu_tip_popupwindow, null);
        final View arrow = contentView.findViewById(R.id.menu_tip_arrow);
        final View touchTarget = contentView.findViewById(R.id.touch_target);
        final TUrlImageView logo = (TUrlImageView) contentView.findViewById(R.id.logo);
        TextView descView = (TextView) contentView.findViewById(R.id.menu_desc);
        final View menuButton = contentView.findViewById(R.id.menu_button);
        if (!TextUtils.isEmpty(icon)) {
            logo.setImageUrl(icon);
            logo.addFeature(new RoundFeature());
        }
        descView.setText(desc);

        // Transparent background drawable and focusable, with outside touch turned off.
        final PopupWindow window = new PopupWindow(apiContext.getActivity());
        window.setContentView(contentView);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setFocusable(true);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        final View menuView = buttonAction.getView();
        // A 0 spec is MeasureSpec.UNSPECIFIED with size 0, so the content is measured at its
        // wrap-content size before it is shown.
        window.getContentView().measure(0, 0);
        Rect rect = new Rect();
        // The tip's top edge goes 9 dp below the bottom of the menu button's visible rect on
        // screen.
        menuView.getGlobalVisibleRect(rect);
        int y = rect.bottom + DisplayUtils2.dip2px(apiContext.getAppContext(), 9);
        // Re-checked just before showing, because the window needs a live activity.
        if (apiContext.getActivity() == null || apiContext.getActivity().isFinishing()) {
            return BridgeResponse.newError(5, "no Activity Context");
        }
        // TOP|RIGHT gravity makes the 9 dp x offset count in from the right edge and y count down
        // from the top.
        window.showAtLocation(menuView, Gravity.TOP|Gravity.RIGHT,
                DisplayUtils2.dip2px(apiContext.getAppContext(), 9),
                y);
        // Posted so it runs after the popup content has been laid out and has screen positions.
        // The arrow's left margin becomes the gap between the button centre and the arrow centre
        // as measured now. For example, a button at x 900 with width 80 (centre 940) and an arrow
        // at x 600 with width 20 (centre 610) give a margin of 330.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] btnLocation = new int[2];
                menuView.getLocationOnScreen(btnLocation);
                int[] arrowLocation = new int[2];
                arrow.getLocationOnScreen(arrowLocation);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
                params.leftMargin = btnLocation[0] + menuView.getWidth() / 2 - (arrowLocation[0] + arrow.getWidth() / 2);
                arrow.setLayoutParams(params);
                // The blur hook is called only after the arrow has been positioned.
                addGaussianBlur(apiContext.getActivity(), touchTarget);
            }
        });
        // Maps the close button's bounds into touchTarget's coordinates and widens them by 3 dp on
        // each side, so taps just beside the button still reach it. A 60 by 40 button at screen
        // (800, 300) inside a target at (600, 250) gives (200, 50, 260, 90) before widening.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] buttonLocation = new int[2];
                menuButton.getLocationOnScreen(buttonLocation);
                int[] targetLocation = new int[2];
                touchTarget.getLocationOnScreen(targetLocation);
                int left = buttonLocation[0] - targetLocation[0];
                int top = buttonLocation[1] - targetLocation[1];
                Rect delegateArea = new Rect(left, top, left + menuButton.getWidth(), top + menuButton.getHeight());
                delegateArea.bottom += CommonUtils.dip2px(3);
                delegateArea.right += CommonUtils.dip2px(3);
                delegateArea.left -= CommonUtils.dip2px(3);
                delegateArea.top -= CommonUtils.dip2px(3);
                touchTarget.setTouchDelegate(new TouchDelegate(delegateArea, menuButton));
            }
        });
        // A tap on the close button dismisses the popup if it is still showing and the activity is
        // not finishing.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apiContext != null && apiContext.getActivity().isFinishing()) {
                    return;
                }
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        // Dismisses the popup after 4000 ms under the same conditions as the close button.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (apiContext != null && apiContext.getActivity().isFinishing()) {
                    return;
                }
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 4000);
        // Marks the page so later calls return error 102. With null scene params no mark is stored
        // and the once-per-page limit does not apply.
        if (page.getSceneParams() != null) {
            page.getSceneParams().putBoolean(SHOW_MENU_TIP, true);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Hook for blurring the area behind the menu tip; does nothing by default.
     */
    protected void addGaussianBlur(Context context, View touchTarget) {
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {

    }
}
