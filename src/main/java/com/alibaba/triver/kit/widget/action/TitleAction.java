package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.widget.action.IconWidget;

import java.lang.ref.WeakReference;

import app.support.BaseAction;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;

/**
 * Provides the title bar's text title, a single-line, ellipsized TextView built once by getView. A
 * tap on it sends a "titleClick" event to the page bridge, which is held only through a weak
 * reference set in setPageContext, so the title does not keep the bridge alive. Title and theme
 * updates act on the cached TextView and do nothing before getView runs.
 */
public class TitleAction extends BaseAction implements IconWidget {
    private WeakReference<Bridge> pageRef;

    @Override
    public void setTitleVisibility(int titleVisibility) {

    }

    @Override
    public void setPageContext(PageContext2 pageContext2) {
        super.setPageContext(pageContext2);
        // The reference is replaced only when both the context and its bridge are non-null. A null
        // context leaves any earlier bridge reference in place.
        if (pageContext2 != null && pageContext2.getBridge() != null) {
            pageRef = new WeakReference<>(pageContext2.getBridge());
        }
    }

    private TextView titleView;

    @Override
    public View getView(Context context) {
        // The TextView is created once and later calls return it unchanged.
        if (titleView == null) {
            titleView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
            titleView.setPadding(DisplayUtils2.dpToPx(context, 9), 0, 0, 0);
            // The text is limited to one line and at most 24 ems wide, and overflow is cut at the
            // end with an ellipsis.
            titleView.setLines(1);
            titleView.setMaxLines(1);
            titleView.setMaxEms(24);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(context.getResources().getColor(android.R.color.white));
            // The size is set in dp, so it does not follow the user's font scale setting.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the bridge has already been collected, or was never set, the tap is
                    // ignored.
                    if (pageRef != null && pageRef.get() != null) {
                        pageRef.get().sendEvent("titleClick", (JSONObject) null);
                    }
                }
            });
        }
        return titleView;
    }


    @Override
    public void setTheme(String theme) {
        if (titleView != null) {
            // Only the text colour changes: black when isDarkTheme(theme) is true, white
            // otherwise.
            titleView.setTextColor(isDarkTheme(theme) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setTitle(String title) {
        // A title set before getView is dropped, because it is not stored anywhere else.
        if (titleView != null) {
            titleView.setText(title);
        }
    }


}
