package com.taobao.message.chat.page.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.message.sdk.Launcher_InitMessage;
import com.taobao.homeai.message.ui.AdviserChatActivity;
import com.taobao.login4android.Login;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    public static final String USER = "2200000000001";
    public static final String DESIGNER = "2200000000301";
    /** The messages list's chat link for a user (MsgUrlUtil.chatUrlTemplate with the app's main biz type). */
    public static final String CHAT_URL = "http://tb.cn/n/im/dynamic/chat.html?targetType=3&targetId=" + DESIGNER + "&bizType=10300";

    private Application app;

    @Before
    public void signInAndStartTheMessageSdk() {
        app = RuntimeEnvironment.getApplication();
        signIn();
    }

    /** Signs the local account in and starts the message SDK, as the app does at launch for a signed-in user. */
    public static void signIn() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        Launcher_InitMessage.initImediately(RuntimeEnvironment.getApplication());
    }

    /** Opens the chat URL as the messages list does (through Nav and the manifest) and returns the chat page. */
    public static ChatActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(app).toUri(url);
        Intent started = shadowOf(app).getNextStartedActivity();
        // the app's chat screen, AdviserChatActivity, is the chat page
        assertEquals(AdviserChatActivity.class.getName(), started.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(AdviserChatActivity.class, started).setup().get();
        // shown on a device, the page's window has the focus
        ((ShadowViewRootImpl) Shadow.extract(chat.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        Views.settle(chat);
        return chat;
    }

    /** A tap on a shown text: the nearest view that takes clicks gets it, as a finger's touch would. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void chatUrlShowsTheConversationAndATextSentJoinsItsFlow() {
        ChatActivity chat = open(CHAT_URL);
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.contains("设计师小林"));
        int first = shown.indexOf("你好，客厅的方案发你了");
        assertTrue(shown.toString(), first >= 0 && shown.indexOf("收到，我先看看") == first + 1 && shown.indexOf("有问题随时问我") == first + 2);

        EditText input = chat.findViewById(android.R.id.edit);
        input.setText("周六方便量房吗");
        tap(Views.withText(window, "发送"));
        Views.settle(chat);
        shown = Views.shownTexts(window);
        assertEquals(shown.toString(), shown.indexOf("有问题随时问我") + 1, shown.indexOf("周六方便量房吗"));
        assertEquals("", input.getText().toString());
        // kept by the IM for the rest of the run: the conversation's last message, and its history
        assertEquals("周六方便量房吗", MessageSdkServices.getInstance(USER).getConversationService()
                .find(USER + "_" + DESIGNER).getConversationContent().getLastMessageSummary().getContent());
        chat.finish();
        ChatActivity again = open(CHAT_URL);
        assertTrue(Views.shownTexts(again.getWindow().getDecorView()).contains("周六方便量房吗"));
    }

    @Test
    public void barOpensItsLinkWithTheChatsParametersAndBackClosesThePage() {
        ChatActivity chat = open(CHAT_URL);
        View window = chat.getWindow().getDecorView();
        // the single-chat page's "more" item links to the chat settings, its ${…} filled from the chat
        tap(Views.withText(window, "更多"));
        Intent settings = shadowOf(chat).getNextStartedActivity();
        String url = String.valueOf(settings.getData());
        assertTrue(url, url.startsWith("https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings")
                && url.contains("targetId=" + DESIGNER) && url.contains("bizType=10300") && url.contains("identifier=" + USER));
        assertTrue(!chat.isFinishing());
        tap(Views.withText(window, "返回"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatOfACcodeTakesItsBizTypeFromTheServerAndAnUnknownOneClosesThePage() {
        // no bizType in the link: transformcode maps the ccode to the conversation's biz type and target
        ChatActivity chat = open("http://tb.cn/n/im/dynamic/chat.html?ccode=" + USER + "_" + DESIGNER);
        List<String> shown = Views.shownTexts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("设计师小林") && shown.contains("有问题随时问我"));
        assertTrue(!chat.isFinishing());

        ChatActivity unknown = open("http://tb.cn/n/im/dynamic/chat.html?ccode=" + USER + "_404");
        assertTrue(unknown.isFinishing());
        assertEquals("会话打开失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedSignedOutTheAdvisersShareLinkAsksForSignInAndOpensTheAdvisersChatOnceSignedIn() {
        // the share link as the adviser's entry hands it on: no target id, the IM gives the account's adviser
        String shared = "https://tb.cn/n/im/dynamic/chat.html?from=share&entityType=U&targetType=7&bizType=11001&needByPass=false";
        Login.logout();
        Views.settle();
        shadowOf(app).clearNextStartedActivities();
        final List<String> navigated = new ArrayList<>();
        Nav.f record = new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                navigated.add(intent.getDataString());
                return true;
            }
        };
        Nav.registerPreprocessor(record);
        ChatActivity asking = open(shared);
        // a signed-in account's token kept, the login page comes after the 2.5 s that an automatic sign-in gets
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Nav.unregisterPreprocessor(record);
        // the chat, then the login page (the app's Nav may add the page's spm)
        assertTrue(navigated.toString(), navigated.size() == 2 && navigated.get(0).startsWith(shared)
                && navigated.get(1).startsWith("tphome://m.tphome.com/login"));
        assertTrue(!asking.isFinishing());

        assertTrue(Login.loginWithSmsCode("13800000000", "1234"));
        Views.settle();
        assertTrue(asking.isFinishing());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdviserChatActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getDataString(), reopened.getDataString().startsWith(shared));
        ChatActivity chat = Robolectric.buildActivity(AdviserChatActivity.class, reopened).setup().get();
        Views.settle(chat);
        List<String> shown = Views.shownTexts(chat.getWindow().getDecorView());
        // the adviser's chat: its greeting, and the subtitle the adviser's extension gives it
        assertTrue(shown.toString(), shown.contains("您好，我是您的家装顾问，有问题随时问我") && shown.contains("家装顾问"));
    }
}
