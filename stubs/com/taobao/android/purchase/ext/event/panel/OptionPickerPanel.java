// Stand-in for the purchase SDK's option panel (com.taobao.android.purchase.ext.event.panel): a bottom popup with the
// data's title, one row per option (a tap chooses it) and a confirm button that hands the data to the listener.
package com.taobao.android.purchase.ext.event.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import app.support.BasePopupPanel;

public class OptionPickerPanel<T extends OptionPickerData> extends BasePopupPanel<T> {

    // Set in inflate, which the base constructor runs: no initializers, or they would clear them.
    private TextView titleView;
    private LinearLayout optionsView;

    public OptionPickerPanel(Context context) {
        super(context);
    }

    @Override
    public View getContainer() {
        return inflate();
    }

    @Override
    public View inflate() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(mContext);
        optionsView = new LinearLayout(mContext);
        optionsView.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(mContext);
        ok.setText("\u786e\u5b9a");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(titleView);
        root.addView(optionsView);
        root.addView(ok);
        return root;
    }

    @Override
    public void fillData(final T data) {
        setTitle(data.getTitle());
        optionsView.removeAllViews();
        JSONArray options = data.getOptions();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView row = new TextView(mContext);
            row.setText(options.getJSONObject(i).getString("title"));
            row.setTextColor(data.isSelected(i) ? Color.rgb(255, 80, 0) : Color.DKGRAY);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.select(index);
                    fillData(data);
                }
            });
            optionsView.addView(row);
        }
    }

    @Override
    public void confirm() {
        onPanelConfirm();
        dismiss();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
