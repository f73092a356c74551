package com.taobao.taopai.business.image.edit.tag;

import android.view.View;

/**
 * What a draggable label or sticker tells the group it lies in, and asks it for its bounds.
 */
public interface LabelListener {
    void onLabelMoved(View labelView, int dx, int dy);

    void onLabelReleased(View labelView);

    void onLabelTextChanged(int index, String name);

    int constrainX(View labelView, int x);

    int constrainY(View labelView, int y);
}
