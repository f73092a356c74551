/*
 * Drives the messages screen end to end under Robolectric. Each test starts signed out from setUp,
 * signs in through Login when it needs a user, and opens the screen through the app's Nav so the
 * intent under test is the one a real link produces. It then reads the visible texts from the
 * window's decor view. open() routes a URL, takes the started intent, builds MessageActivity from
 * it and settles twice; shown() and row() read the resulting views. Sign-in, Nav preprocessors,
 * StateHub values and the server lists reached through Server.state are shared by the whole
 * process, so tests settle after each change before asserting.
 */
package com.taobao.homeai.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.util.FakeActivity;
import com.taobao.login4android.Login;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.host.Views;
import com.taobao.tphome.launcher.InitIHomeApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages page, opened as the front page's message button and a push tap open it. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The app as the launcher leaves it after the privacy consent: its Nav rules and sign-in set up, nobody signed in. */
    @Before
    public void setUp() {
        WelcomeProvision.markProvisionDone();
        new InitIHomeApp().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // The logout comes after the launcher init, so every test begins signed out whatever init
        // left behind; tests that need a user sign in on their own.
        Login.logout();
        Views.settle();
        // Drops every intent started during setup, so nextStarted() in a test returns only what
        // that test triggered.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Takes the oldest started intent not yet consumed from the application shadow and returns
     * null once none are left; the loops in the push test stop on that null.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The link as the app's Nav opens it; the page built from the intent Nav started. */
    private static Activity open(String url) {
        // toUri runs the installed link rules and starts an activity; the assertion below fails at
        // once if the rules sent the link to another screen.
        Nav.from(RuntimeEnvironment.getApplication()).toUri(url);
        Intent started = nextStarted();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the page through create, start and resume. Settling app-wide and then for
        // the page comes before any text is read, so the list has been filled by the time tests
        // look at it.
        Activity page = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
        Views.settle();
        Views.settle(page);
        return page;
    }

    /**
     * Tests use indexOf on this list to check ordering, so they rely on it following the on-screen
     * order.
     */
    private static List<String> shown(Activity page) {
        return Views.shownTexts(page.getWindow().getDecorView());
    }

    @Test
    public void theMessageButtonListsNoticesAdvisersAndWhiteListedChatsAndARowOpensItsChat() {
        Login.loginWithPassword("homeuser", "home1234");
        final List<String> navigated = new ArrayList<>();
        // Records each navigated intent's data as a string; this is how the chat link of a tapped
        // row is seen without opening the chat.
        Nav.registerPreprocessor(new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                navigated.add(String.valueOf(intent.getData()));
                return true;
            }
        });
        Activity page = open("ihome://m.tphome.com/message");
        List<String> shown = shown(page);
        assertTrue(shown.toString(), shown.contains("互动消息") && shown.contains("系统通知"));
        // the two adviser rows; a new user sees the adviser's greeting
        assertTrue(shown.toString(), shown.contains("家装顾问") && shown.contains("有装修问题，随时问我") && shown.contains("装修管家"));
        // BC chats of white-listed shops and CC chats, newest first; a shop off the white list stays out
        int shop = shown.indexOf("北欧家居旗舰店");
        int designer = shown.indexOf("设计师小王");
        // Encodes newest first: the shop at index 5 and the designer at 7 passes, while the
        // designer at 4, or a missing shop (-1), fails.
        assertTrue(shown.toString(), shop >= 0 && designer > shop && !shown.contains("未合作的小店"));

        // Cleared so that navigations made while opening the page don't count; only the row tap
        // may add one entry.
        navigated.clear();
        ((View) Views.withText(page.getWindow().getDecorView(), "北欧家居旗舰店").getParent().getParent()).performClick();
        assertEquals(1, navigated.size());
        // The link must carry the tapped shop's targetId, and must carry from=main as a parameter
        // that follows another one, which is what the leading '&' requires.
        assertTrue(navigated.get(0), navigated.get(0).startsWith("https://tb.cn/n/im/dynamic/chat.html?")
                && navigated.get(0).contains("targetId=2200000000101") && navigated.get(0).contains("&from=main"));
    }

    @Test
    public void aDeletedChatStaysGoneAfterRefreshAndOnTheNextVisit() {
        Login.loginWithPassword("homeuser", "home1234");
        Activity page = open("ihome://m.tphome.com/message");
        View row = Views.withText(page.getWindow().getDecorView(), "设计师小王");
        ((View) row.getParent().getParent().getParent()).findViewById(app.support.R.id.conv_delete).performClick();
        // Both settles run before the check so the removal has reached the shown list.
        Views.settle();
        Views.settle(page);
        assertFalse(shown(page).contains("设计师小王"));
        assertTrue(shown(page).contains("北欧家居旗舰店"));

        ((MessageFragment) ((MessageActivity) page).getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Views.settle();
        Views.settle(page);
        assertFalse(shown(page).contains("设计师小王"));
        page.finish();

        // Reopened as a fresh page through the tphome scheme, so the deletion must outlive the
        // page, and both schemes must reach the same screen.
        assertFalse(shown(open("tphome://m.tphome.com/message")).contains("设计师小王"));
    }

    @Test
    public void aPushTapAsksForSignInFirstAndOpensThePageAfterIt() {
        // Signed out, with needLogin=true: the message page must not open until sign-in completes.
        Nav.from(RuntimeEnvironment.getApplication()).toUri("tphome://m.tphome.com/message?needLogin=true");
        // the navigation waits on the parking page, which closes at once
        Intent parked = nextStarted();
        assertEquals(FakeActivity.class.getName(), parked.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(FakeActivity.class, parked).setup().get().isFinishing());
        // Drains the remaining intents; none may be the message page while sign-in is pending.
        Intent next;
        while ((next = nextStarted()) != null) {
            assertFalse(MessageActivity.class.getName().equals(next.getComponent().getClassName()));
        }

        // Signing in must resume the held navigation, and the settle lets it start.
        Login.loginWithPassword("homeuser", "home1234");
        Views.settle();
        Intent page = nextStarted();
        // Skips unrelated intents started on sign-in until the message page's intent turns up.
        while (page != null && !MessageActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = nextStarted();
        }
        // The resumed link keeps the message path and its query but no longer carries the
        // needLogin marker.
        assertTrue(page.getDataString(), page.getDataString().startsWith("tphome://m.tphome.com/message?") && !page.getDataString().contains("needLogin"));
    }

    @Test
    public void openedSignedOutThePageClosesWhenSignInIsCancelled() {
        // Built straight from an intent, bypassing Nav and its sign-in gate, while no one is
        // signed in.
        Activity page = Robolectric.buildActivity(MessageActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tphome://m.tphome.com/message"))).setup().get();
        Views.settle();
        // The page stays open while the sign-in it asked for is pending; cancelling that sign-in
        // must close it.
        assertFalse(page.isFinishing());
        Login.cancelLogin();
        Views.settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTextSentInAChatIsItsRowsLastMessageAndTheChatOpenedIsRead() {
        // Signs in with the chat test's account, whose conversation list holds the designer row
        // checked below.
        ChatActivityTest.signIn();
        Nav.from(RuntimeEnvironment.getApplication()).toUri("ihome://m.tphome.com/message");
        org.robolectric.android.controller.ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, nextStarted()).setup();
        Activity page = controller.get();
        Views.settle();
        Views.settle(page);
        // Before the chat is visited, the row shows its stored last message and an unread marker.
        assertEquals("有问题随时问我", row(page, "设计师小林", app.support.R.id.conv_message).getText().toString());
        assertEquals(View.VISIBLE, row(page, "设计师小林", app.support.R.id.conv_unread).getVisibility());

        // Paused and stopped, as if covered by the chat screen; restart and resume below must
        // bring the row up to date.
        controller.pause().stop();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        ((EditText) chat.findViewById(android.R.id.edit)).setText("周六方便量房吗");
        ChatActivityTest.tap(Views.withText(chat.getWindow().getDecorView(), "发送"));
        Views.settle(chat);
        chat.finish();
        controller.restart().resume();
        Views.settle(page);
        assertEquals("周六方便量房吗", row(page, "设计师小林", app.support.R.id.conv_message).getText().toString());
        // Sending a message and opening the chat both show up in the row: its last message is the
        // sent text and its unread marker is gone.
        assertEquals(View.GONE, row(page, "设计师小林", app.support.R.id.conv_unread).getVisibility());
    }

    /** The view of the conversation row with the name shown. */
    private static TextView row(Activity page, String name, int id) {
        // Climbs one parent at a time until an ancestor contains the wanted id, so it works at
        // whatever depth the row nests its views; findViewById also checks the view itself.
        View row = Views.withText(page.getWindow().getDecorView(), name);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void offlineABannerShowsUntilNoMoreIsTapped() {
        Login.loginWithPassword("homeuser", "home1234");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the page sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity page = open("ihome://m.tphome.com/message");
        assertTrue(shown(page).contains("网络不可用，无法收到新消息"));
        // Tapping the no-more control hides the offline banner for good.
        page.findViewById(R.id.tip_nomore).performClick();
        assertFalse(shown(page).contains("网络不可用，无法收到新消息"));
        page.finish();
        // A fresh page, still offline, must not show the banner again, so the dismissal outlives
        // the page.
        assertFalse(shown(open("ihome://m.tphome.com/message")).contains("网络不可用，无法收到新消息"));
    }

    @Test
    public void aWhiteListPushRefetchesTheListAndShowsTheNewShopsChat() throws Exception {
        Login.loginWithPassword("homeuser", "home1234");
        Activity page = open("ihome://m.tphome.com/message");
        assertFalse(shown(page).contains("未合作的小店"));
        // the server's list gains the shop (as an add from elsewhere would), then the push tells the app
        HashMap<String, JSONArray> lists = Server.state("sysconfig", HashMap.class);
        lists.get("BCwhitelist").put(new JSONObject().put("shopName", "未合作的小店").put("addTime", 0));
        // The push event alone must trigger the refetch; the page is never reopened.
        StateHubManager.getInstance().setState("pushEvent", "bc_whitelist", "changed");
        Views.settle();
        Views.settle(page);
        assertTrue(shown(page).contains("未合作的小店"));
    }

    @Test
    public void aShopAddedToTheWhiteListShowsItsChatAndTheServerKeepsIt() {
        Login.loginWithPassword("homeuser", "home1234");
        Activity page = open("ihome://m.tphome.com/message");
        // Added through the local manager, which must both show the shop's chat and store the shop
        // on the server.
        BCWhiteListManager.getInstance().addWhiteShop("未合作的小店", 0);
        Views.settle();
        Views.settle(page);
        assertTrue(shown(page).contains("未合作的小店"));

        // the local list is dropped; the next push refetches the server's, which holds the added shop
        BCWhiteListManager.getInstance().clear();
        StateHubManager.getInstance().setState("pushEvent", "bc_whitelist", "changed");
        Views.settle();
        Views.settle(page);
        // After the refetch, the added shop shows next to an existing one, which proves the
        // server's list held the addition and kept its earlier entries.
        assertTrue(shown(page).contains("未合作的小店") && shown(page).contains("北欧家居旗舰店"));
    }

    @Test
    public void backFromTheAdviserWithNotificationsOffAsksOnceADayToTurnThemOn() {
        Login.loginWithPassword("homeuser", "home1234");
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, a return from the adviser chat is what brings up the
        // prompt.
        shadowOf(notifications).setNotificationsEnabled(false);
        Nav.from(RuntimeEnvironment.getApplication()).toUri("ihome://m.tphome.com/message");
        org.robolectric.android.controller.ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, nextStarted()).setup();
        Activity page = controller.get();
        Views.settle();
        // Opening the page on its own doesn't prompt.
        assertFalse(shown(page).contains("开启通知"));

        // the adviser chat closes back to the page
        controller.pause();
        // Set while the page is paused; the page reads it when it resumes.
        StateHubManager.getInstance().setState("adviserStateHubNameSpace", "adviserBackToTab", "true");
        controller.resume();
        Views.settle(page);
        assertTrue(shown(page).contains("开启通知"));
        // a tap outside doesn't close it; its close image does
        View content = (View) page.findViewById(R.id.image_bg).getParent();
        ((View) content.getParent()).performClick();
        assertTrue(shown(page).contains("开启通知"));
        page.findViewById(R.id.image).performClick();
        Views.settle(page);
        assertFalse(shown(page).contains("开启通知"));

        // A second return from the adviser on the same day must not prompt again.
        controller.pause();
        StateHubManager.getInstance().setState("adviserStateHubNameSpace", "adviserBackToTab", "true");
        controller.resume();
        Views.settle(page);
        assertFalse(shown(page).contains("开启通知"));
    }
}
