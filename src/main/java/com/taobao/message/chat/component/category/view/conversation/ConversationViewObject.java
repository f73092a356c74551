package com.taobao.message.chat.component.category.view.conversation;

import android.text.TextUtils;
import android.view.View;

/**
 * A conversation row of the category list: which long-press items it hides or shows (dialogFlags, see
 * CategoryDialogController), whether it is pinned, its unread count, and what the row shows (title, last message,
 * time, head image, the unread tip: tipType 0 a number, else a dot; tipValue a text in its place). isGuided marks the
 * row the list guides the user to.
 */
public class ConversationViewObject {
    public int dialogFlags;
    public boolean isPinned;
    public int unReadNum;
    public String title;
    public String content;
    public String time;
    public String headUrl;
    public int tipType;
    public String tipValue;
    public boolean isGuided;

    /** Shows this conversation in the row. */
    public void bindView(ConversationViewHolder holder, ComponentConversationItem.Rule rule) {
        holder.mTitleView.setText(title);
        holder.mContentView.setText(content);
        holder.mDateView.setText(time);
        if (!TextUtils.isEmpty(headUrl)) {
            holder.mIconView.setImageUrl(headUrl);
        }
        boolean number = tipType == 0;
        holder.mNewCountView.setVisibility(number && (unReadNum > 0 || !TextUtils.isEmpty(tipValue)) ? View.VISIBLE : View.GONE);
        holder.mNewCountView.setText(TextUtils.isEmpty(tipValue) ? String.valueOf(unReadNum) : tipValue);
        holder.mNewIconView.setVisibility(!number && unReadNum > 0 ? View.VISIBLE : View.GONE);
        holder.mViewPinned.setVisibility(isPinned ? View.VISIBLE : View.GONE);
    }
}
