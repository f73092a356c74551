/*
 * Finds a message list row's views once, then fills them from a conversation on each bind. The
 * view map's displayName and avatarURL are used when present; otherwise the conversation's own
 * name or the app's default avatar string is used. An opened row is drawn by shifting the click
 * area left by the delete button's width, so closing a row means binding it again with opened
 * false.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.homeai.message.util.TimeFormatUtil;
import com.taobao.homeai.message.util.UnreadCountUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * One ordinary conversation of the message list: clickArea is the content (avatar, name, last
 * message, time, unread count) and leadingIconView the delete button that a swipe uncovers.
 */
public class ConversationRowHolder extends RecyclerView.ViewHolder {
    public View clickArea;
    public View leadingIconView;
    private TUrlImageView avatarView;
    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    private TextView unreadCountView;

    public ConversationRowHolder(View itemView) {
        super(itemView);
        clickArea = itemView.findViewById(R.id.conv_click_area);
        leadingIconView = itemView.findViewById(R.id.conv_delete);
        avatarView = (TUrlImageView) itemView.findViewById(R.id.conv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.conv_name);
        messageView = (TextView) itemView.findViewById(R.id.conv_message);
        timeView = (TextView) itemView.findViewById(R.id.conv_time);
        unreadCountView = (TextView) itemView.findViewById(R.id.conv_unread);
    }

    /**
     * @param opened whether the row shows with its delete button uncovered
     */
    public void bind(Conversation conversation, boolean opened) {
        // The width is read at bind time. Before the first layout it is 0, so an opened row shows
        // no shift until it is bound again.
        clickArea.setTranslationX(opened ? -leadingIconView.getWidth() : 0);
        String name = (String) conversation.getViewMap().get("displayName");
        // A missing or empty displayName falls back to the conversation's own name.
        nameView.setText(TextUtils.isEmpty(name) ? conversation.getConversationContent().getConversationName() : name);
        Conversation.MessageSummary summary = conversation.getConversationContent().getLastMessageSummary();
        messageView.setText(summary == null ? "" : summary.getContent());
        // The time stays blank when there is no summary or the send time is zero or less;
        // otherwise it is formatted from the send time.
        timeView.setText(summary == null || summary.getSendTime() <= 0 ? "" : TimeFormatUtil.formatMessageTime(summary.getSendTime()));
        String url = (String) conversation.getViewMap().get("avatarURL");
        // A missing or empty avatarURL falls back to the app's avatar URL resource.
        avatarView.setImageUrl(TextUtils.isEmpty(url) ? itemView.getContext().getString(R.string.app_avatar_url) : url);
        // The unread view is handed the conversation's unread number.
        UnreadCountUtil.setUnreadCount(null, unreadCountView, conversation.getConversationContent().getUnReadNumber());
    }
}
