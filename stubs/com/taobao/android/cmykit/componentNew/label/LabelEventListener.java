// Stand-in for the image label library of the community kit: told of label views and gestures.
package com.taobao.android.cmykit.componentNew.label;

import android.view.View;

public interface LabelEventListener {

    void onLabelViewCreated(View view, LabelData labelData);

    boolean onLabelClick(LabelData labelData);

    void onLabelLongClick(LabelData labelData);

    void onLabelDelete(LabelData labelData);

    void onLabelMoveStart(LabelData labelData, float x, float y);

    void onLabelMove(LabelData labelData, float x, float y);

    void onLabelMoveEnd(LabelData labelData, float x, float y);
}
