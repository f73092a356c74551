/*
 * Opens the signed-in chat in openTheChat and checks how the file card displays and how a tap on
 * it is routed. tapWith writes the two file switches into the business switch namespace and taps
 * the card. It returns the next activity the chat started, or null if it started none. The routing
 * cases are: the first switch on gives a toast pointing to the computer, the second on gives a
 * not-supported toast, and both off asks for storage reading until granted, then opens the detail
 * page.
 */
package com.taobao.message.filetransfer.message;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.message.filetransfer.filetransferdetail.FileTransferDetailActivity;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Name, size and kind must follow each other in the shown texts; the kind is compared
        // ignoring case.
        assertTrue(shown.toString(), name >= 0 && "3.0KB".equals(shown.get(name + 1)) && "PDF".equalsIgnoreCase(shown.get(name + 2)));
        // The bracketed summary text must not appear in the list.
        assertTrue(shown.toString(), !shown.contains("[文件]"));
    }

    /** Taps the file card with the file switches set; returns what the chat was asked to open, or null. */
    private Intent tapWith(String plan1, String plan2) {
        Map<String, String> switches = new HashMap<>();
        switches.put("fileMsgBackupPlan1", plan1);
        switches.put("fileMsgBackupPlan2", plan2);
        // The switches are replaced before each tap, so each call sees only its own pair.
        OrangeConfig.getInstance().setConfigs("mpm_business_switch", switches);
        ChatActivityTest.tap(Views.withText(chat.getWindow().getDecorView(), "客厅方案.pdf"));
        // Null when the tap only showed a toast and started nothing.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheFileOnlyWithNeitherSwitchAloneAndWithStorageReading() {
        assertNull(tapWith("1", "0"));
        assertEquals("请在电脑端接收文件", ShadowToast.getTextOfLatestToast());
        assertNull(tapWith("0", "1"));
        assertEquals("暂不支持查看文件", ShadowToast.getTextOfLatestToast());
        // reading storage is not allowed yet: the permission is asked for, the file waits
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tapWith("0", "0").getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the same switches and the permission now granted, the tap opens the detail page.
        assertEquals(FileTransferDetailActivity.class.getName(), tapWith("0", "0").getComponent().getClassName());
    }
}
