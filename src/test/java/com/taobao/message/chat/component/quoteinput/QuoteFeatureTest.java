/*
 * Runs a quote reply end to end on the real chat page under Robolectric, after the
 * ChatActivityTest helpers have signed in and opened the chat. A long press on a shown message
 * opens its menu, and picking an entry puts a quote header above the input. Sending a reply must
 * show the quote line just before the reply text, remove the header and empty the input.
 */
package com.taobao.message.chat.component.quoteinput;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuoteFeatureTest {

    @Test
    public void aQuotedMessageShowsAboveTheInputAndTheReplySentCarriesIt() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();

        Views.withText(window, "有问题随时问我").performLongClick();
        // The menu is a dialog with its own window, so it is fetched from the shadow dialog record
        // rather than searched in the page's views.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the menu's second entry; the header check that follows is what shows it is
        // the quote action.
        menu.getListView().performItemClick(null, 1, 1);
        Views.settle(chat);
        assertTrue(Views.shownTexts(window).toString(), Views.shownTexts(window).contains("设计师小林：有问题随时问我"));

        EditText input = chat.findViewById(android.R.id.edit);
        input.setText("好的，我晚点看");
        ChatActivityTest.tap(Views.withText(window, "发送"));
        Views.settle(chat);
        List<String> shown = Views.shownTexts(window);
        // Requiring reply > 0 keeps get(reply - 1) in range: a reply at 0, or missing (-1), fails
        // the assertion instead of throwing.
        int reply = shown.indexOf("好的，我晚点看");
        assertTrue(shown.toString(), reply > 0 && "引用：有问题随时问我".equals(shown.get(reply - 1)));
        // the quote is used once: the header is gone after the send
        assertTrue(shown.toString(), !shown.contains("设计师小林：有问题随时问我"));
        assertEquals("", input.getText().toString());
    }
}
