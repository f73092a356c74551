/*
 * Holds one forward target's name, nick, avatar and selection, and writes the first three into a
 * holder.
 */
package com.taobao.message.chat.component.forward;

import android.text.TextUtils;
import android.view.View;

/**
 * 转发列表里的一个会话对象：名称、昵称、头像，多选时是否选中
 */
public class MsgCenterForwardingDataObject {
    public String name;
    public String nick;
    public String headUrl;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void bindView(ForwardingViewHolder holder) {
        holder.name.setText(name);
        // A row without an avatar view is skipped rather than failing.
        if (holder.userLogo != null) {
            holder.userLogo.setImageUrl(headUrl);
        }
        // An empty or null nick hides the second line; its text is still set.
        holder.friendName.setVisibility(TextUtils.isEmpty(nick) ? View.GONE : View.VISIBLE);
        holder.friendName.setText(nick);
    }
}
