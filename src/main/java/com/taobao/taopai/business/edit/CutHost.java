package com.taobao.taopai.business.edit;

import android.widget.FrameLayout;

/**
 * The edit page as its panels see it: the layer over the preview where text overlays are placed,
 * and the end of a cut.
 */
public interface CutHost {

    FrameLayout getTextEditorLayer();

    void onCutFinish();
}
