// Stand-in for the detail SDK's gallery (multi-media) view model (part P8's): the gallery's images and, for the popup gallery, the view to show and its parent.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

public class MultiMediaModel {
    /** The image urls, in gallery order. */
    public ArrayList<String> images = new ArrayList<>();

    /** When set, the popup builds its own gallery from this model; else it shows popupView. */
    public boolean singlePopupMode;
    public View popupView;
    public ViewParent popupParentView;
}
