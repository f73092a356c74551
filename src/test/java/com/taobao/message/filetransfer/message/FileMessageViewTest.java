package com.taobao.message.filetransfer.message;

import android.view.View;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileMessageViewTest {
    private ChatActivity chat;

    @Before
    public void openTheChat() {
        ChatActivityTest.signIn();
        chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
    }

    @Test
    public void aFileMessageShowsItsNameSizeAndKind() {
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        int name = shown.indexOf("客厅方案.pdf");
        assertTrue(shown.toString(), name >= 0 && "3.0KB".equals(shown.get(name + 1)) && "PDF".equalsIgnoreCase(shown.get(name + 2)));
        assertTrue(shown.toString(), !shown.contains("[文件]"));
    }
}
