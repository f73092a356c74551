// Stand-in for the message chat kit's official feed row holder: the row, its picture, title and divider.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialFeedMsgViewHolder {
    public View viewParent;
    public TUrlImageView ivAvatarView;
    public TextView tvTitleView;
    public View divier;
}
