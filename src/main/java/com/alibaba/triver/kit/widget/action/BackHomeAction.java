/*
 * Shows a "back home" entry inflated from a layout, whose tappable area logs a tracking event and
 * then asks the page bridge to exit. The page context arrives through setPageContext and is read
 * only when the view is tapped, so the order of setPageContext and getView does not matter. Theme
 * and visibility calls act on views cached by getView and do nothing before it runs.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.CloseActionWidget;

public class BackHomeAction extends PageTypeAction implements CloseActionWidget {
    private View rootView;
    private TextView label;
    private View highlightView;
    private PageContext2 pageContext;

    @Override
    public View getView(Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, 2131494229, null);
            // The view wraps its content horizontally and fills the title bar's height.
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
            highlightView = rootView.findViewById(2131366309);
            // Only the highlight view takes the click, not the whole root.
            highlightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracking event is sent before the null check, so it is logged even when
                    // no page context has been set.
                    DisplayUtils2.trackEvent(pageContext, "Backhome",
                    new Pair<String, String>("miniapp_object_type", "subpage"));
                    if (pageContext != null) {
                        pageContext.getBridge().exit();
                    }
                }
            });
            label = rootView.findViewById(2131366331);
        }

        return rootView;
    }

    @Override
    public void setTheme(String theme) {
        // The parent handles its share of the theme first. The label then turns black and the
        // highlight background switches drawable when isDarkTheme(theme) is true.
        super.setTheme(theme);
        if (label != null) {
            label.setTextColor(isDarkTheme(theme) ? Color.BLACK : Color.WHITE);
        }

        if (highlightView != null) {
            highlightView.setBackgroundResource(isDarkTheme(theme) ?
                2131233864 :
                2131233863);
        }
    }

    @Override
    public void hide() {
        // Hiding uses GONE, so the entry also gives up its space in the title bar. Before getView
        // runs, hide and show do nothing.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPageContext(PageContext2 pageContext2) {
        // The context is kept here as well as in the parent because the click handler reads this
        // field.
        super.setPageContext(pageContext2);
        pageContext = pageContext2;
    }
}
