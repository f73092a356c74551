// Stand-in for the data board (com.taobao.databoard.utils.DataBoardUtil), the analysts' overlay of a page's spm
// figures: the overlay is not rebuilt, so no view is tagged.
package com.taobao.databoard.utils;

import android.view.View;

public class DataBoardUtil {

    public static void setSpmTag(View view, String spm) {
    }
}
