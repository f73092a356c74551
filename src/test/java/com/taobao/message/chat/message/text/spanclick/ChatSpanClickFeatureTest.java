/*
 * Checks what a tap on each clickable span of one chat text message does. A web address opens with
 * a scheme added in front. A mobile number offers a four-entry menu whose entries dial or add a
 * contact. A mail address offers a two-entry menu whose copy entry fills the clipboard. Each test
 * opens the signed-in chat in openTheChat, and tapSpan finds the message by its whole text and
 * fires the span that covers a given substring. The result is then read from the latest dialog,
 * the next started intent or the clipboard.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatSpanClickFeatureTest {
    /**
     * tapSpan finds the message by this whole string and picks spans by the substrings the tests
     * pass, so each tested part must appear here exactly as written.
     */
    private static final String TEXT = "量房可打 13800001234，案例见 h5.m.taobao.com/case.html ，图纸发 lin@design.example";

    private Application app;
    private ChatActivity chat;

    @Before
    public void openTheChat() {
        app = RuntimeEnvironment.getApplication();
        ChatActivityTest.signIn();
        chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        Views.settle();
    }

    /** Taps the span over the given part of the message's text. */
    private void tapSpan(String part) {
        TextView message = (TextView) Views.withText(chat.getWindow().getDecorView(), TEXT);
        // The cast holds only if the shown text carries spans; a plain String text would throw
        // ClassCastException here.
        Spanned text = (Spanned) message.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span matches only if the text it covers equals the part exactly, so a span
            // covering a longer or shorter stretch is passed over.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(part)) {
                // onClick is called directly, skipping touch dispatch, and settle then lets the
                // resulting dialog or navigation run.
                span.onClick(message);
                Views.settle();
                return;
            }
        }
        // Reached only when no span covers exactly that part, which fails the test with the part
        // named.
        throw new AssertionError("no span over " + part);
    }

    private static List<String> items(AlertDialog menu) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // String.valueOf turns each adapter item into the label the dialog shows, so the whole
            // menu can be compared as one list string.
            names.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return names;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The start may be recorded on the activity or on the application, depending on which
        // context launched it, so the activity is asked first; each getNextStartedActivity call
        // also removes the intent it returns.
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedAddressOpensWithTheSchemeAdded() {
        tapSpan("h5.m.taobao.com/case.html");
        String opened = String.valueOf(nextStarted().getData());
        // startsWith leaves room for anything the app appends after the address.
        assertTrue(opened, opened.startsWith("http://h5.m.taobao.com/case.html"));
    }

    @Test
    public void aTappedMobileNumberOffersTextCallContactAndCopyAndCallDials() {
        tapSpan("13800001234");
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[发送短信, 呼叫电话, 加入电话本, 复制“13800001234”]", items(menu).toString());
        // Position 1 is the call entry, the second of the four listed above.
        menu.getListView().performItemClick(null, 1, 1);
        Intent dial = nextStarted();
        // ACTION_DIAL opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001234", String.valueOf(dial.getData()));
    }

    @Test
    public void addingATappedNumberToThePhoneBookAsksForANewContactWithIt() {
        tapSpan("13800001234");
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the third entry, the phone-book one.
        menu.getListView().performItemClick(null, 2, 2);
        Intent add = nextStarted();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        // The raw contacts content type makes the insert ask for a new contact rather than an edit
        // of an existing one.
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, add.getType());
        assertEquals("13800001234", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void aTappedMailAddressOffersMailAndCopyAndCopyFillsTheClipboard() {
        tapSpan("lin@design.example");
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[发送邮件, 复制“lin@design.example”]", items(menu).toString());
        // In the two-entry mail menu, position 1 is the copy entry.
        menu.getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lin@design.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
