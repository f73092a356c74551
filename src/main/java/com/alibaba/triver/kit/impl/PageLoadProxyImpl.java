/*
 * Supplies page-level UI pieces chosen by the frame type the JsBridge reports: the title bar
 * widget, its default height, a centred progress spinner and an error view. Tools frames map to
 * TabTitleBar, simple frames to SimpleTitleBar and others to NavBarWidget. attachPage reuses a bar
 * whose class still matches the page's frame type, and otherwise builds the matching class over
 * the old bar's content view.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.widget.NavBarWidget;
import com.alibaba.triver.kit.widget.SimpleTitleBar;
import com.alibaba.triver.kit.widget.TabTitleBar;
import com.alibaba.triver.kit.widget.action.ErrorAction;
import com.taobao.uikit.extend.component.TBCircularProgress;

import app.support.LoadingView;
import app.support.NavBar;

@Keep
public class PageLoadProxyImpl implements IPageLoadProxy {

    /**
     * Tools is tested before simple, so a type reported as both gets a TabTitleBar.
     */
    @Override
    public NavBar getTitleBar(Context ctx, JsBridge jsBridge) {
        NavBar navBar;
        if (FrameType.isTools(jsBridge.getFrameType())) {
            navBar = new TabTitleBar(ctx);
        } else if (FrameType.isSimple(jsBridge.getFrameType())) {
            navBar = new SimpleTitleBar(ctx);
        } else {
            navBar = new NavBarWidget(ctx);
        }
        return navBar;
    }

    /**
     * On a class mismatch the old bar is hidden, and a new bar of the right class wraps the same
     * content view and is then bound, so callers must keep the returned bar. A frame type that is
     * neither simple, tools nor default never matches, so each call makes a fresh NavBarWidget.
     */
    @Override
    public NavBar attachPage(NavBar titleBar, PageContext2 pageContext) {
        if ((FrameType.isSimple(pageContext.getJsBridge().getFrameType()) && titleBar instanceof SimpleTitleBar)
                || (FrameType.isTools(pageContext.getJsBridge().getFrameType()) && titleBar instanceof TabTitleBar)
                || (FrameType.isDefault(pageContext.getJsBridge().getFrameType()) && titleBar instanceof NavBarWidget)) {
            titleBar.bindPage(pageContext);
            return titleBar;
        } else {
            NavBar newBar;
            //走到这里说明发生过类型切换
            if (FrameType.isTools(pageContext.getJsBridge().getFrameType())) {
                titleBar.hideBar();
                newBar = new TabTitleBar(titleBar.getContentView());
            } else if (FrameType.isSimple(pageContext.getJsBridge().getFrameType())) {
                titleBar.hideBar();
                newBar = new SimpleTitleBar(titleBar.getContentView());
            } else {
                titleBar.hideBar();
                newBar = new NavBarWidget(titleBar.getContentView());
            }
            newBar.bindPage(pageContext);
            return newBar;
        }
    }

    /**
     * Starts from triver_title_bar_height and switches to the standard height for default frames,
     * and for tools frames whose subType is neither "14" nor "16". A null jsBridge keeps the base
     * height.
     */
    @Override
    public int getDefaultTitleBarHeight(Context context, JsBridge jsBridge) {
        int defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_title_bar_height);
        if (jsBridge != null) {
            if (FrameType.isDefault(jsBridge.getFrameType())) {
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_title_bar_standard_height);
            }
            if (FrameType.isTools(jsBridge.getFrameType()) && !"14".equals(jsBridge.getSubType()) && !"16".equals(jsBridge.getSubType())) {
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_title_bar_standard_height);
            }
        }
        // From API 19 the status bar height is added, minus 3 dp when the ro.miui.notch property
        // is "1". At density 3, a 144 px bar plus a 72 px status bar gives 216, or 207 with the
        // property set.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight += DisplayUtils2.getStatusBarHeight(context);
            if ("1".equals(DisplayUtils2.getSystemProperty("ro.miui.notch"))) {
                statusBarHeight -= DisplayUtils2.dip2px(context, 3);
            }
        }
        return defaultHeight + statusBarHeight;
    }

    /**
     * Wraps a 100 by 100 dp TBCircularProgress centred in a full-size FrameLayout. setProgressText
     * goes straight to the spinner, and getView returns the container.
     */
    @Override
    public LoadingView getLoadingView(Context ctx, PageContext2 pageContext) {
        final TBCircularProgress progress = new TBCircularProgress(ctx);
        final FrameLayout container = new FrameLayout(ctx);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils2.dip2px(ctx, 100), DisplayUtils2.dip2px(ctx, 100));
        params.gravity = Gravity.CENTER;
        progress.setLayoutParams(params);
        container.addView(progress);
        return new LoadingView() {
            @Override
            public void setProgressText(String text) {
                progress.setProgressText(text);
            }

            @Override
            public View getView() {
                return container;
            }
        };
    }

    /**
     * Passes false as showError's second argument, unlike the app-level error view.
     */
    @Override
    public View getErrorView(Context ctx, final PageContext2 pageContext, ErrorInfo errorInfo) {
        ErrorAction errorAction = new ErrorAction();
        errorAction.bindPage(pageContext);
        View errorView = errorAction.createView(ctx);
        errorAction.showError(errorInfo, false);
        return errorView;
    }

}
