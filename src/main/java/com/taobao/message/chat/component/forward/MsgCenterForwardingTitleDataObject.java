/*
 * Writes the group title into the holder's title view and leaves the other views alone.
 */
package com.taobao.message.chat.component.forward;

/**
 * 转发列表的分组标题，如“最近聊天”
 */
public class MsgCenterForwardingTitleDataObject {
    public String title;

    public void bindView(ForwardingViewHolder holder) {
        holder.displayTitleName.setText(title);
    }
}
