/*
 * Checks that ConversationAdapter's change notifications stay in step with getItemCount after each
 * onConversations call. An observer keeps a running total: it adds inserted rows, subtracts
 * removed rows, and resets to the current count on a full change.
 */
package app.support;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationAdapterTest {

    @Test
    public void newChatIsReportedAsInsertedRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ConversationAdapter adapter = new ConversationAdapter(activity);
        // An array, so the anonymous observer can update the total. It starts at the adapter's
        // count before any conversations arrive.
        final int[] reportedCount = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reportedCount[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reportedCount[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reportedCount[0] -= itemCount;
            }
        });

        // Each call is followed by idling the main looper, so any work posted there has run before
        // the count is compared.
        adapter.onConversations("im_cc", chats(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adapter.getItemCount(), reportedCount[0]);

        adapter.onConversations("im_cc", chats(2));
        shadowOf(Looper.getMainLooper()).idle();
        // For this second batch of two chats the adapter shows six rows. The observer's running
        // total must reach that same six.
        assertEquals(6, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), reportedCount[0]);
    }

    private static List<Conversation> chats(int count) {
        List<Conversation> chats = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Conversation chat = new Conversation();
            chat.setChannelType("im_cc");
            // Send times go down with i (1000, 999, …).
            chat.getConversationContent().getLastMessageSummary().setSendTime(1000 - i);
            chats.add(chat);
        }
        return chats;
    }
}
