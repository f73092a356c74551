/*
 * Adds one 14dp title view to the given container at construction. bind sets the title and shows
 * the container only when the title is non-empty.
 */
package com.taobao.android.detail.kit.view.widget.main;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.main.WidgetGroupViewModel;

/** A widget row's section header: the group's title in the header container. */
public class SectionHeaderWidget {

    private final LinearLayout container;
    private final TextView titleView;

    public SectionHeaderWidget(LinearLayout container) {
        this.container = container;
        titleView = new TextView(container.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        container.addView(titleView);
    }

    public void bind(WidgetGroupViewModel model) {
        titleView.setText(model.title);
        // A null or empty title hides the whole container, not just the title view.
        container.setVisibility(TextUtils.isEmpty(model.title) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Overrides the visibility bind chose until the next bind.
     */
    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }
}
