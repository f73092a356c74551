// Stand-in for the conversation list's row data: the row's values by key (view.imageUrl, view.actionUrl, ...), and the
// helper that shows a row's icon.
package com.taobao.message.chat.component.category.view;

import android.text.TextUtils;
import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

public class ItemViewObject {
    public Map<String, Object> data = new HashMap<>();

    /** Shows the icon's image (an icon-font code's colour and size need the icon font, which is not here); no icon hides the view. */
    public static void setIconOrImg(TUrlImageView view, String icon, int color, int sizeDp) {
        if (TextUtils.isEmpty(icon)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageUrl(icon);
    }
}
