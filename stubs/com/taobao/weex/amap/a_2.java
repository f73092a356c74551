// Stand-in for the Weex map module: the popup that lists the installed map apps; each item carries its label as tag.
package com.taobao.weex.amap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class a_2 {

    private final View anchor;
    private final PopupWindow popup;

    public a_2(Activity activity, View anchor, List<String> labels, View.OnClickListener listener) {
        this.anchor = anchor;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (String label : labels) {
            TextView item = new TextView(activity);
            item.setText(label);
            item.setTag(label);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 32, 0, 32);
            item.setOnClickListener(listener);
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    /** Shows the popup at the bottom of the window. */
    public void a() {
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Closes the popup. */
    public void b() {
        popup.dismiss();
    }
}
