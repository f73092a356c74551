/*
 * A single tappable tag: a FrameLayout with a one-line, end-ellipsized label and a small close
 * icon at its top-right corner that shows only while selected. select and unSelect change the
 * label background and the icon visibility together, and they record the state in a private flag
 * that isSelected reports.
 */
package com.taobao.tphome.inspiration.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class TPInspirationTabItemView extends FrameLayout {

    private String text;
    private TextView textView;
    private ImageView closeImage;
    private boolean isSelected;

    public TPInspirationTabItemView(Context context, String text) {
        super(context, null);
        this.text = text;
        init(context);
    }

    private void init(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundResource(R.drawable.tp_insp_tab_item_bg);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(DisplayUtils2.dpToPx(14), DisplayUtils2.dpToPx(8), DisplayUtils2.dpToPx(14), DisplayUtils2.dpToPx(8));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right and top margins leave room for the 13dp right-aligned icon, with its 6dp
        // margin, to sit over the label's corner instead of over its text.
        layoutParams.rightMargin = DisplayUtils2.dpToPx(12);
        layoutParams.topMargin = DisplayUtils2.dpToPx(6);
        addView(textView, layoutParams);

        closeImage = new ImageView(context);
        closeImage.setImageResource(R.drawable.tp_ins_tab_close_icon);
        // INVISIBLE keeps the hidden icon measured and laid out, unlike GONE.
        closeImage.setVisibility(INVISIBLE);
        layoutParams = new LayoutParams(DisplayUtils2.dpToPx(13), DisplayUtils2.dpToPx(13));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = DisplayUtils2.dpToPx(6);
        addView(closeImage, layoutParams);
    }

    public void select() {
        textView.setBackgroundResource(R.drawable.tp_insp_tab_item_selected_bg);
        closeImage.setVisibility(VISIBLE);
        isSelected = true;
    }

    public void unSelect() {
        textView.setBackgroundResource(R.drawable.tp_insp_tab_item_bg);
        closeImage.setVisibility(INVISIBLE);
        isSelected = false;
    }

    /**
     * Reports this view's own flag, which only select and unSelect change; View.setSelected does
     * not affect it.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
