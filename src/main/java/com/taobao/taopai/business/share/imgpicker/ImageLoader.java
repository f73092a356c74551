package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one image of the picker's grid; the page that opens the picker decides how.
 */
public interface ImageLoader {

    void displayImage(Context context, String imgUrl, ImageView img);
}
