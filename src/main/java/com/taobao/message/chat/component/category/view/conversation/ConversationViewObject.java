package com.taobao.message.chat.component.category.view.conversation;

/**
 * A conversation row of the category list: which long-press items it hides or shows (dialogFlags, see
 * CategoryDialogController), whether it is pinned, and its unread count.
 */
public class ConversationViewObject {
    public int dialogFlags;
    public boolean isPinned;
    public int unReadNum;
}
