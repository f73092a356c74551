/*
 * Shows the mini-app's logo and name as a badge that takes the user back to the home page when
 * tapped. createView builds the badge once, 30 dp tall with an 11.5 dp left margin. bindPage then
 * fills it from the page's JS bridge. The click navigates home first and then tracks a
 * "MiniappIconNav" event tagged "index" or "subpage".
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.CloseActionWidget;
import com.alibaba.triver.kit.api.widget.action.RefluxInfo;
import com.alibaba.triver.kit.widget.PubIndexBadge;

import app.support.BaseAction;

/**
 * 标题区-头部-回首页按钮Action
 */
public class HomeBadgeAction extends BaseAction implements CloseActionWidget, RefluxInfo {

    private PubIndexBadge badge;
    private PageContext2 page;

    @Override
    public void bindPage(PageContext2 pageContext2) {
        // bindPage writes into the badge, so createView must already have run, and the page must
        // not be null.
        this.page = pageContext2;
        badge.setData(page.getJsBridge().getAppLogo(), page.getJsBridge().getAppName());
    }

    @Override
    public View createView(final Context context) {
        if (badge == null) {
            badge = new PubIndexBadge(context);
            badge.setContentDescription("回首页");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtils2.dip2px(context, 30));
            params.setMargins(DisplayUtils2.dip2px(context, 11.5f), 0, 0, 0);
            badge.setLayoutParams(params);
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads page without a null check, so a click is only handled
                    // after bindPage has stored a page.
                    page.getJsBridge().backToHome();
                    DisplayUtils2.trackClick(page, "MiniappIconNav",
                            new Pair<String, String>("miniapp_object_type", page.isHomePage()?"index":"subpage"));
                }
            });
        }
        return badge;
    }

    @Override
    public void hide() {
        // Before createView there is no badge, so hiding does nothing.
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }
}
