/*
 * Drives the shop chat page end to end. It opens a shop's chat by its link and checks that two
 * shop messages show, next to each other and in order. It then types and sends a text and checks
 * that the text lands right after them. Finally it reopens the chat and checks that the text is
 * still shown. ChatActivityTest signs in, opens chats and taps; Views collects the shown texts and
 * waits for the page to settle.
 */
package app.support;

import android.view.View;
import android.widget.EditText;

import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BC chats, whose pages (mpm_chat_11001) name the app's chat layer. */
@RunWith(RobolectricTestRunner.class)
public class IHomeChatLayerTest {
    /**
     * Put into both chat links, so the reopened chat is the same conversation.
     */
    public static final String SHOP = "2200000000101";

    @Before
    public void signIn() {
        // Runs before each test, so every chat is opened after ChatActivityTest's sign-in.
        ChatActivityTest.signIn();
    }

    @Test
    public void theShopRowsChatShowsItsMessagesAndATextSentJoinsTheFlow() {
        // the link the messages list's shop row opens (ConversationAdapter)
        ChatActivity chat = ChatActivityTest.open(MsgUrlUtil.getBizChatUrl(SHOP) + "&from=main");
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        int first = shown.indexOf("亲，您看中的沙发今天有优惠");
        // Requires the second shop message at the first one's index plus one; the shown list goes
        // into the failure message.
        assertTrue(shown.toString(), first >= 0 && shown.indexOf("沙发已为您预留到周末") == first + 1);

        EditText input = chat.findViewById(android.R.id.edit);
        input.setText("周末能送货吗");
        ChatActivityTest.tap(Views.withText(window, "发送"));
        // Lets the send reach the views before the texts are read again.
        Views.settle(chat);
        shown = Views.shownTexts(window);
        // If the reservation message sits at index 5, the sent text must be at 6; a missing sent
        // text gives -1 and fails.
        assertEquals(shown.toString(), shown.indexOf("沙发已为您预留到周末") + 1, shown.indexOf("周末能送货吗"));
        // the chat opens again (now from the conversation cache) with the text kept
        chat.finish();
        // The first activity is finished beforehand, so this is a fresh page that must load the
        // conversation again.
        ChatActivity again = ChatActivityTest.open(MsgUrlUtil.getBizChatUrl(SHOP) + "&from=main");
        assertTrue(Views.shownTexts(again.getWindow().getDecorView()).contains("周末能送货吗"));
    }
}
