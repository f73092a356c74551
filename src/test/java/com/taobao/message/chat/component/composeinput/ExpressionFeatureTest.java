/*
 * Opens the signed-in chat with the ChatActivityTest helpers and checks the expression panel. The
 * expression tool shows the emoji grid and a keyboard button. Picking an emoji inserts it at the
 * input's cursor. The keyboard button hides the grid and brings the expression button back.
 */
package com.taobao.message.chat.component.composeinput;

import android.view.View;
import android.widget.EditText;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressionFeatureTest {

    @Test
    public void expressionToolOpensThePanelWhosePickGoesIntoTheInputAndKeyboardClosesIt() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        assertTrue(!Views.shownTexts(window).contains("😍"));

        // The tool is found by its label and tapped; settle(chat) lets the panel appear before its
        // emoji is looked for.
        ChatActivityTest.tap(Views.withText(window, "表情"));
        Views.settle(chat);
        assertTrue(Views.shownTexts(window).contains("😍"));
        assertNotNull(Views.withText(window, "键盘"));

        EditText input = chat.findViewById(android.R.id.edit);
        input.setText("好的");
        // The cursor sits after both characters, so the picked emoji lands at the end, giving 好的😍.
        input.setSelection(2);
        ChatActivityTest.tap(Views.withText(window, "😍"));
        assertEquals("好的😍", input.getText().toString());

        // The keyboard button replaces the expression tool while the panel is open; tapping it
        // closes the grid.
        ChatActivityTest.tap(Views.withText(window, "键盘"));
        Views.settle(chat);
        assertTrue(!Views.shownTexts(window).contains("😍"));
        assertNotNull(Views.withText(window, "表情"));
    }
}
