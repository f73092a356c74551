/*
 * Popup panel that lists a ship date component's dates as tappable rows under its title. inflate
 * builds the title and an empty row container, and must run before fillData or setTitle, which
 * write into the views it creates. fillData rebuilds every row from the component each time and
 * marks the row equal to the selected date. A tap writes that date back into the component and
 * dismisses the panel, so the choice takes effect without confirm, which does nothing.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

/**
 * Delivery date popup: one row a date of the component, the chosen one marked; a tap on a row
 * makes it the component's date and closes the panel.
 */
public class ShipDatePickerPanel extends AnimatedPopupPanel<ShipDatePickerComponent> {
    private TextView tvTitle;
    private LinearLayout llDates;

    public ShipDatePickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        tvTitle = new TextView(activity);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(16);
        view.addView(tvTitle);
        llDates = new LinearLayout(activity);
        llDates.setOrientation(LinearLayout.VERTICAL);
        view.addView(llDates);
        return view;
    }

    @Override
    public void fillData(final ShipDatePickerComponent component) {
        tvTitle.setText(component.getTitle());
        // Rows from an earlier fill are dropped so a refill doesn't append duplicates; with no
        // dates the panel shows only the title.
        llDates.removeAllViews();
        JSONArray dates = component.getDates();
        if (dates == null) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            final String date = dates.getString(i);
            TextView row = new TextView(activity);
            row.setText(date);
            row.setPadding(32, 24, 32, 24);
            // Dates are matched to the selection by string equality; the matching row gets the
            // highlight colour and the others the plain one.
            row.setTextColor(date.equals(component.getSelectedDate()) ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    component.setSelectedDate(date);
                    dismiss();
                }
            });
            llDates.addView(row);
        }
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void confirm() {
    }
}
