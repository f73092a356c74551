/*
 * Opens the signed-in chat and checks that its video message shows its length as minutes and
 * seconds. A tap on that length must ask the system to play the video's address as video content.
 */
package com.taobao.message.chat.message.video;

import android.content.Intent;
import android.view.View;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMessageViewTest {

    @Test
    public void aVideoMessageShowsItsDurationAndATapPlaysIt() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        // 75 seconds as minutes and seconds
        assertTrue(Views.shownTexts(window).toString(), Views.shownTexts(window).contains("01:15"));

        // tap climbs from the duration text to the nearest clickable ancestor, so the video card,
        // not the label, receives the click.
        ChatActivityTest.tap(Views.withText(window, "01:15"));
        Intent played = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        // The wildcard video type lets any installed video player take the intent.
        assertEquals("video/*", played.getType());
        assertEquals("https://video.tphome.example/case/299.mp4", String.valueOf(played.getData()));
    }
}
