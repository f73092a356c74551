/*
 * Each test begins in the chat: tapTheFileInTheChat grants storage reading, opens the designer
 * chat, taps the file card and builds the detail page from the intent the chat started for a
 * result. The tests then use the page's download controls, and wait moves the main looper's clock
 * forward so the transfer can progress. They read both the shown texts and the file written under
 * the app's files directory. Preview, download with pause and resume, re-creation and cancel are
 * covered.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileTransferDetailTest {
    private ActivityController<FileTransferDetailActivity> controller;
    private FileTransferDetailActivity detail;
    private View window;

    /** Opens the designer chat and taps its file message; returns the detail page the tap asks for. */
    @Before
    public void tapTheFileInTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the tap so that it opens the detail page instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        ChatActivityTest.tap(Views.withText(chat.getWindow().getDecorView(), "客厅方案.pdf"));
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(9888, asked.requestCode);
        assertEquals(FileTransferDetailActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The controller is kept so that a test can re-create the same page later.
        controller = Robolectric.buildActivity(FileTransferDetailActivity.class, asked.intent).setup();
        detail = controller.get();
        Views.settle(detail);
        window = detail.getWindow().getDecorView();
    }

    /**
     * Advances the main looper by millis so that delayed transfer steps run, then settles so the
     * texts show the new state.
     */
    private void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Views.settle(detail);
    }

    private File downloaded() {
        // The downloaded file sits under filetransfer, then the user id twice, then the file's
        // name, inside the app's files directory.
        return new File(detail.getFilesDir(), "filetransfer/" + ChatActivityTest.USER + "/" + ChatActivityTest.USER + "/客厅方案.pdf");
    }

    @Test
    public void theFilePreviewsAndDownloadsWithPauseAndResume() {
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.contains("客厅方案.pdf") && shown.contains("下载") && shown.contains("3.0KB"));
        WebView preview = detail.findViewById(R.id.aliwx_detail_preview);
        assertEquals("https://files.tphome.example/preview/299", shadowOf(preview).getLastLoadedUrl());

        ChatActivityTest.tap(Views.withText(window, "下载"));
        wait(150);
        shown = Views.shownTexts(window);
        // After 150 ms, 768 of 3072 bytes are written; 768 / 1024 = 0.75, which shows as 0.8KB
        // against 3072 / 1024 = 3.0KB.
        assertTrue(shown.toString(), shown.contains("下载中") && shown.contains("0.8KB/3.0KB"));
        ChatActivityTest.tap(Views.withText(window, "暂停"));
        // Half a second while paused must not move the progress, so the same 0.8KB reading is
        // expected.
        wait(500);
        shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.contains("已暂停") && shown.contains("0.8KB/3.0KB"));
        // The partial 768 bytes stay on disk during the pause.
        assertEquals(768, downloaded().length());

        ChatActivityTest.tap(Views.withText(window, "继续"));
        wait(1000);
        shown = Views.shownTexts(window);
        // When done, the open-with-another-app action replaces the downloading state.
        assertTrue(shown.toString(), shown.contains("用其他应用打开") && !shown.contains("下载中"));
        assertEquals(3072, downloaded().length());
        // A sibling file with the .finished suffix marks the download as complete.
        assertTrue(new File(downloaded().getPath() + ".finished").exists());
    }

    @Test
    public void afterRotationThePageHasOneDetailThatStillPreviews() {
        // recreate destroys the page and builds it again with its saved state, as a rotation does.
        controller.recreate();
        detail = controller.get();
        Views.settle(detail);
        // Exactly one fragment means restoring the page did not add a second detail on top of the
        // restored one.
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
        List<String> shown = Views.shownTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("客厅方案.pdf") && shown.contains("下载"));
        WebView preview = detail.findViewById(R.id.aliwx_detail_preview);
        assertEquals("https://files.tphome.example/preview/299", shadowOf(preview).getLastLoadedUrl());
    }

    @Test
    public void aCancelledDownloadLeavesNothingAndStartsOver() {
        ChatActivityTest.tap(Views.withText(window, "下载"));
        wait(150);
        ChatActivityTest.tap(Views.withText(window, "取消下载"));
        wait(500);
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.contains("下载") && !shown.contains("下载中"));
        // Cancelling removes the partial file, so the page is back at its plain download action.
        assertTrue(!downloaded().exists());
    }
}
