package com.taobao.taopai.business.image.album.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The check mark of a picked image: a ring when unchecked, a filled circle with the pick's number
 * when checked.
 */
public class CheckableView extends TextView {

    private boolean checked;

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(checked ? Color.parseColor("#FF5000") : Color.parseColor("#66000000"));
        circle.setStroke(2, Color.WHITE);
        setBackground(circle);
        if (!checked) {
            setText("");
        }
    }

    /** Checks the mark and shows the pick's number (1 for the first pick). */
    public void setNumber(int number) {
        setChecked(true);
        setText(String.valueOf(number));
    }

    public void setNumberWithAnimation(int number) {
        setNumber(number);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
