/*
 * Provides the title bar close button, a padded 42dp-square image whose default tap reports to the
 * app monitor and finishes the hosting Activity. setClickListener can replace that default, but
 * only after getView has created the view.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.appmonitor.AppMonitor2;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.ICloseAction;

import app.support.BaseAction;

public class CloseAction extends BaseAction implements ICloseAction {

    private PageContext2 pageContext;
    private ImageView closeView;

    @Override
    public void setClickListener(View.OnClickListener listener) {
        if (closeView != null) {
            // A View keeps one click listener, so this replaces the default report-and-finish
            // handler set in getView.
            closeView.setOnClickListener(listener);
        }
    }

    @Override
    public View getView(final Context context) {
        if (closeView == null) {
            closeView = new ImageView(context);
            closeView.setContentDescription("关闭");
            closeView.setImageResource(2131233802);
            // The view is 42dp square with 16dp horizontal and 5dp vertical padding, which leaves
            // a 10x32dp area for the drawable inside a larger touch target. It also has a 12dp
            // right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx
                (context, 42), DisplayUtils2.dpToPx(context, 42));
            layoutParams.setMargins(0, 0, DisplayUtils2.dpToPx(context, 12), 0);
            closeView.setPadding(DisplayUtils2.dpToPx(context, 16), DisplayUtils2.dpToPx(context, 5),
                DisplayUtils2.dpToPx(context, 16), DisplayUtils2.dpToPx(context, 5));
            closeView.setLayoutParams(layoutParams);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageContext != null) {
                        // The report goes out first, before finish, while the bridge is still
                        // reachable through the page context.
                        AppMonitor2.report(pageContext.getBridge());
                    }
                    // Finishing happens only when the inflating context is an Activity. Otherwise
                    // the tap just reports.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return closeView;
    }

    @Override
    public void setPageContext(PageContext2 pageContext2) {
        // The context is read when the button is tapped, so it can be set before or after getView.
        this.pageContext = pageContext2;
        super.setPageContext(pageContext2);
    }


}
