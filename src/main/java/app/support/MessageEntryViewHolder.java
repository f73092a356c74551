/*
 * Builds the notice row of the message list from a list of conversations. The constructor finds
 * the entries container once. Each bind call clears that container and inflates one entry per
 * conversation, filled with the conversation's name, the last message summary and the unread
 * badge. Each entry's click listener holds its own conversation, so a tap navigates to that
 * conversation's target.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.homeai.message.util.UnreadCountUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list's first row: one entry per notice conversation (its name, last notice and
 * unread count); a tap opens that notice page.
 */
public class MessageEntryViewHolder extends RecyclerView.ViewHolder {
    private final ViewGroup entries;

    public MessageEntryViewHolder(View itemView) {
        super(itemView);
        // The container is looked up once here, and every later bind reuses it.
        entries = (ViewGroup) itemView.findViewById(R.id.notice_entries);
    }

    public void bind(List<Conversation> noticeList, int position, ConversationAdapter adapter) {
        // A recycled holder still has the entries from its last bind, so they are removed first;
        // otherwise each rebind would append a second set.
        entries.removeAllViews();
        // The loop walks a copy of the list, so a change to the caller's list during the loop
        // cannot break the iteration.
        for (final Conversation conversation : new ArrayList<>(noticeList)) {
            // attachToRoot is false, so the entry takes its layout params from the container but
            // is added only at the end of the loop.
            View entry = LayoutInflater.from(itemView.getContext()).inflate(R.layout.msg_notice_entry_item, entries, false);
            ((TextView) entry.findViewById(R.id.notice_name)).setText(conversation.getConversationContent().getConversationName());
            Conversation.MessageSummary summary = conversation.getConversationContent().getLastMessageSummary();
            ((TextView) entry.findViewById(R.id.notice_message)).setText(summary == null ? "" : summary.getContent());
            UnreadCountUtil.setUnreadCount(null, (TextView) entry.findViewById(R.id.notice_unread), conversation.getConversationContent().getUnReadNumber());
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured final conversation ties each listener to its own entry's target
                    // id.
                    Nav.from(v.getContext()).toUri(MsgUrlUtil.getNoticeUrl(conversation.getConversationIdentifier().getTarget().getTargetId()));
                }
            });
            entries.addView(entry);
        }
    }
}
