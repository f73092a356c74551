// Stand-in for the image label library of the community kit: the layer that shows labels over an image, one text view per label at its position.
package com.taobao.android.cmykit.componentNew.label;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelContainer extends FrameLayout {

    private final List<LabelData> marks = new ArrayList<>();
    private LabelEventListener listener;
    private boolean moveEnabled = true;
    private boolean rotateEnabled = true;

    public LabelContainer(Context context) {
        super(context);
    }

    public LabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableMove(boolean enable) {
        this.moveEnabled = enable;
    }

    public void enableRotate(boolean enable) {
        this.rotateEnabled = enable;
    }

    public void setLabelEventListener(LabelEventListener listener) {
        this.listener = listener;
    }

    public List<LabelData> getMarkList() {
        return marks;
    }

    /** Replaces the labels shown. */
    public void setMarkList(List<LabelData> labels) {
        removeAllViews();
        marks.clear();
        if (labels == null) {
            return;
        }
        for (final LabelData label : labels) {
            marks.add(label);
            TextView view = new TextView(getContext());
            view.setText(label.content);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0x99000000);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = label.x;
            params.topMargin = label.y;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLabelClick(label);
                    }
                }
            });
            addView(view, params);
            if (listener != null) {
                listener.onLabelViewCreated(view, label);
            }
        }
    }
}
