/*
 * Builds a back-to-home button for the title bar from an inflated layout, creating it once and
 * returning the same view on later createView calls. A click records a "Backhome" event tagged as
 * a subpage and, if bindPage has supplied a page, asks that page's JS bridge to go back home.
 * setTheme picks dark or light icon and border drawables through the parent's isDarkContent.
 * setTheme, hide and show change nothing until createView has built the views.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.CloseActionWidget;

/**
 * 标题区-头部-回首页按钮Action
 */
public class BackHomeAction2 extends PageTypeAction implements CloseActionWidget {
    /**
     * Set by bindPage; the click handler reads it at click time, so binding may happen before or
     * after the view is built.
     */
    private PageContext2 page;
    private View rootView;
    private View clickableView;
    private ImageView iconView;

    @Override
    public View createView(final Context context) {
        // Views, layout params and the click listener are set only on the first call; later calls
        // return the cached view unchanged.
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_backhome_action2, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            clickableView = rootView.findViewById(R.id.triver_backhome_clickable);
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked even when no page is bound; only the navigation step
                    // depends on page being set.
                    DisplayUtils2.trackClick(page, "Backhome",
                            new Pair<String, String>("miniapp_object_type", "subpage"));
                    if (page != null) {
                        page.getJsBridge().backToHome();
                    }
                }
            });
            iconView = rootView.findViewById(R.id.triver_backhome_icon);
        }
        return rootView;
    }

    @Override
    public void bindPage(PageContext2 pageContext2) {
        super.bindPage(pageContext2);
        this.page = pageContext2;
    }

    @Override
    public void setTheme(String theme) {
        // The parent sees the theme first, and then this class restyles its own views.
        super.setTheme(theme);
        if (iconView != null) {
            // Dark content gets the black home icon and the dark border; any other theme gets the
            // white icon and the plain border.
            iconView.setImageResource(isDarkContent(theme) ? R.drawable.triver_home_black : R.drawable.triver_home_white);
        }
        if (clickableView != null) {
            clickableView.setBackgroundResource(isDarkContent(theme) ? R.drawable.triver_backhome_action2_border_dark : R.drawable.triver_backhome_action2_border);
        }
    }

    @Override
    public void hide() {
        // Before createView there is no view yet, so hide and show do nothing.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
