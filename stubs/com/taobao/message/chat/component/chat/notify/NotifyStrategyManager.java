// Stand-in for the message chat kit's notify strategies: the small icon before a user tag is the tag's icon picture, at size dp; a tag without a picture has none.
package com.taobao.message.chat.component.chat.notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class NotifyStrategyManager {
    public static View getIconView(Context context, String iconType, String iconUrl, int size, int color) {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        TUrlImageView icon = new TUrlImageView(context);
        icon.setImageUrl(iconUrl);
        return icon;
    }
}
