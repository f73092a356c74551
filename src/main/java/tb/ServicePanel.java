/*
 * Adds one centered text row, 48dp high, to the parent panel's sheet for each mini-program entry
 * in the data.
 */
package tb;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.panel.servicepanel.data.ServicePanelData;

/**
 * The customer-service panel: one row per mini program of the data, titled; a tap closes the
 * panel and opens the entry's actionUrl.
 */
public class ServicePanel extends MiniProgramPanel {

    public ServicePanel(FrameLayout rootFrame, View foreground, ServicePanelData data) {
        super(rootFrame, foreground);
        // With no data or no entry list, the panel stays up with an empty sheet.
        if (data == null || data.mpVoList == null) {
            return;
        }
        // 48dp converted to pixels for this screen; for example, 144px at density 3.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, rootFrame.getResources().getDisplayMetrics());
        // Each row captures its own entry, so a tap opens that entry's actionUrl after dismissing
        // the panel.
        for (final JSONObject entry : data.mpVoList) {
            TextView row = new TextView(rootFrame.getContext());
            row.setGravity(Gravity.CENTER);
            row.setText(entry.getString("title"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Nav.from(v.getContext()).toUri(entry.getString("actionUrl"));
                }
            });
            sheet.addView(row, FrameLayout.LayoutParams.MATCH_PARENT, rowHeight);
        }
    }
}
