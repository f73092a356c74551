// Stand-in for the image-search SDK's latest-photo bubble (com.etao.feimagesearch.ui.preview.PreviewManager2): the
// SDK reads the newest album photo to offer it; this stand-in reads no album, so no bubble shows.
package com.etao.feimagesearch.ui.preview;

import android.app.Activity;
import android.view.View;

import com.etao.imagesearch.component.preview.DefaultPreviewListener;
import com.etao.imagesearch.component.preview.PreviewManager;

public class PreviewManager2 {

    public static void showPreview(Activity activity, View anchor, int offsetX, int offsetY,
                                   PreviewManager.Direction direction, DefaultPreviewListener listener) {
    }
}
