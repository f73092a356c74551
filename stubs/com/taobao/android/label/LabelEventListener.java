// Stand-in for the image label library: the callbacks of the labels on an image.
package com.taobao.android.label;

import android.view.View;

public interface LabelEventListener {

    void onLabelViewEvent(View labelView, LabelData label);

    boolean onLabelClick(LabelData label);
}
