// Stand-in for the image label library: the layer that holds the labels placed on an image.
// A label is a text view at its point; a tap hands the label to the listener.
package com.taobao.android.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelContainer extends FrameLayout {

    private LabelEventListener labelEventListener;

    public LabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableMove(boolean enabled) {
    }

    public void enableRotate(boolean enabled) {
    }

    public void enableMoveToOutSide(boolean enabled) {
    }

    public void setLabelEventListener(LabelEventListener listener) {
        this.labelEventListener = listener;
    }

    public void addLabel(final LabelData label) {
        TextView labelView = new TextView(getContext());
        labelView.setText(label.content);
        labelView.setBackgroundColor(0x99000000);
        labelView.setTextColor(0xFFFFFFFF);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = label.x;
        params.topMargin = label.y;
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelEventListener != null) {
                    labelEventListener.onLabelClick(label);
                }
            }
        });
        addView(labelView, params);
    }
}
