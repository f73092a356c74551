/*
 * Opens the adviser chat through ChatActivityTest.open with links built by MsgUrlUtil, and checks
 * what the page shows and does for each from value: share, main, launch and shop. Each test starts
 * signed in and with every chat extension released. Messages are checked in two ways: by the texts
 * shown in the window, and by the conversation's last message summary read from the message SDK
 * for the test user. StateHub links the chat to other pages, through the back-to-tab flag read
 * after close and through the send-item event.
 */
package com.taobao.homeai.message.ui;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.R;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.support.ChatActionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The adviser's chat (AdviserManager on the app's chat layer), opened as the adviser row and a share open it. */
@RunWith(RobolectricTestRunner.class)
public class AdviserChatActivityTest {
    /** The adviser row's chat link (ConversationViewHolder), without its from. */
    private static final String ADVISER = MsgUrlUtil.getBizChatUrl(MsgConfigs.buildStampQ);

    @Before
    public void signIn() {
        ChatActivityTest.signIn();
        // the chat extensions live as long as the process: the chat page a test left open unmounts them, as closing it does
        for (ChatActionHandler extension : ImManager.create().getImChatExtends()) {
            extension.release();
        }
    }

    /**
     * The mark a closed chat leaves in the adviser namespace. The first test expects it unset
     * after a shared chat and the string true after one opened from main.
     */
    private static Object backToTab() {
        return StateHubManager.getInstance().getState("adviserStateHubNameSpace", "adviserBackToTab");
    }

    @Test
    public void aSharedTextIsSentToTheAdviserAndClosingAChatFromTheTabMarksTheWayBack() {
        // The shared text is URL-encoded into the text parameter. It must appear after the
        // greeting, so it is shown as a message in the conversation.
        ChatActivity shared = ChatActivityTest.open(ADVISER + "&from=share&text=" + android.net.Uri.encode("客厅想改成北欧风"));
        View window = shared.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        int greeting = shown.indexOf("您好，我是您的家装顾问，有问题随时问我");
        assertTrue(shown.toString(), greeting >= 0 && shown.indexOf("客厅想改成北欧风") > greeting);
        // the adviser's subtitle
        assertTrue(shown.toString(), shown.contains("家装顾问"));
        shared.finish();
        // A chat opened from share leaves no back-to-tab mark when it finishes.
        assertNull(backToTab());

        ChatActivity fromTab = ChatActivityTest.open(ADVISER + "&from=main");
        List<String> again = Views.shownTexts(fromTab.getWindow().getDecorView());
        // The second open shows the same conversation, so the text sent earlier is still there.
        assertTrue(again.toString(), again.contains("客厅想改成北欧风"));
        fromTab.finish();
        assertEquals("true", backToTab());
    }

    @Test
    public void anItemSentFromTheLikedItemsArrivesAsACardInTheAdviserChat() {
        ChatActivity chat = ChatActivityTest.open(ADVISER + "&from=main");
        // as the liked-items page posts its "send to adviser" (TPHImLikeItemFragment)
        StateHubManager.getInstance().sendEvent("adviserStateHubNameSpace", "adviserSendItem", "{\"storeItemId\":\"3001\",\"storeId\":\"1001\"}");
        Views.settle();
        Views.settle(chat);
        List<String> shown = Views.shownTexts(chat.getWindow().getDecorView());
        int greeting = shown.indexOf("您好，我是您的家装顾问，有问题随时问我");
        assertTrue(shown.toString(), greeting >= 0 && shown.indexOf("北欧实木三人沙发") > greeting && shown.contains("¥2599"));
    }

    @Test
    public void aPagesCommonNotificationWithoutParamIsIgnoredAndOneWithTextSendsIt() {
        // Uses the local open, which also settles the chat before the events are posted.
        ChatActivity chat = open(ADVISER + "&from=main");
        // as a web page posts its notification to the app (event 3005)
        assertFalse(app.support.EventCenter.getInstance().onEvent(3005, null, "{\"event\":\"NOTIFICATION_H5_IM_COMMON\"}").handled);
        assertTrue(app.support.EventCenter.getInstance().onEvent(3005, null,
                "{\"event\":\"NOTIFICATION_H5_IM_COMMON\",\"param\":{\"sendText\":\"想看看卧室方案\"}}").handled);
        settle(chat);
        // lastMessage reads the SDK's summary, not the screen, so this confirms the text went into
        // the conversation.
        assertEquals("想看看卧室方案", lastMessage());
    }

    @Test
    public void theDecorationHousekeepersChatIsTitledAsTheHousekeeperAndOpensAgain() {
        // the housekeeper row's chat link (ConversationCardHolder); the IM creates the conversation on the first open
        String housekeeper = MsgUrlUtil.getBizChatUrl(MsgConfigs.buildStampT) + "&from=main";
        // The first open creates the conversation. The second must not be finishing and must show
        // the same title, MsgConfigs.decorationTitleU.
        ChatActivity chat = ChatActivityTest.open(housekeeper);
        assertTrue(Views.shownTexts(chat.getWindow().getDecorView()).toString(), Views.shownTexts(chat.getWindow().getDecorView()).toString().contains(MsgConfigs.decorationTitleU));
        ChatActivity again = ChatActivityTest.open(housekeeper);
        assertTrue(!again.isFinishing() && Views.shownTexts(again.getWindow().getDecorView()).toString().contains(MsgConfigs.decorationTitleU));
    }

    @Test
    public void theGuidesEntryOpensTheServicePanelWhoseQuestionIsSentAndCloseFoldsItToTheCartButton() {
        // from=launch opens the service panel with its heading and its questions.
        ChatActivity chat = open(ADVISER + "&from=launch");
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("您好，我可以帮您：", "装修大概要花多少钱？", "我想预约免费量房")));

        ChatActivityTest.tap(Views.withText(window, "装修大概要花多少钱？"));
        settle(chat);
        shown = Views.shownTexts(window);
        // After the tap the question appears twice, in the panel and as the sent message, which is
        // also the last message.
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "装修大概要花多少钱？"));
        assertEquals("装修大概要花多少钱？", lastMessage());

        View cart = chat.findViewById(R.id.bottom_to_card);
        // The cart button stays hidden while the panel is open. Folding the panel hides its
        // questions and shows the button.
        assertEquals(View.GONE, cart.getVisibility());
        ChatActivityTest.tap(Views.withText(window, "收起"));
        settle(chat);
        assertTrue(!Views.shownTexts(window).contains("我想预约免费量房"));
        assertEquals(View.VISIBLE, cart.getVisibility());
    }

    @Test
    public void aShopsChatKeepsItsGoodsBehindTheCartButtonAndAGoodSentArrivesAsACard() {
        // With from=shop and a shopId, the goods are not listed at first and the cart button is
        // visible. Clicking it shows the goods panel with two goods and their prices.
        ChatActivity chat = open(ADVISER + "&from=shop&shopId=1001");
        View window = chat.getWindow().getDecorView();
        assertTrue(!Views.shownTexts(window).contains("橡木书架"));
        View cart = chat.findViewById(R.id.bottom_to_card);
        assertEquals(View.VISIBLE, cart.getVisibility());

        cart.performClick();
        settle(chat);
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("店铺好物，一键发给顾问", "橡木书架", "¥899", "羊毛地毯", "¥459")));
        // the first good's send
        ChatActivityTest.tap(Views.withText(window, "发送").getRootView() == null ? null : sendOf(window, "橡木书架"));
        settle(chat);
        // A sent good is summarized as a card. The panel heading goes away, the good's title stays
        // shown in the card, and the cart button remains visible.
        assertEquals("[卡片]", lastMessage());
        shown = Views.shownTexts(window);
        assertTrue(shown.toString(), !shown.contains("店铺好物，一键发给顾问") && shown.contains("橡木书架"));
        assertEquals(View.VISIBLE, cart.getVisibility());
    }

    @Test
    public void theHeadersMoreIconIsThePhoneForAnAccountWithThePhoneLine() {
        ChatActivity chat = open(ADVISER + "&from=main");
        NavCapture capture = new NavCapture();
        // The capture records navigations during the tap and is unregistered in finally, so later
        // tests do not record into it.
        Nav.registerPreprocessor(capture);
        try {
            // The more icon is found by its exact image URL through the recursive search below.
            TUrlImageView more = image(chat.getWindow().getDecorView(), "https://img.alicdn.com/imgextra/i3/O1CN01BRW4fD1Z0VAQ6NQjZ_!!6000000003132-2-tps-72-102.png");
            ChatActivityTest.tap(more);
            String opened = capture.opened.get(capture.opened.size() - 1);
            // Only the last navigation is checked: it must be the phone call link with type call
            // and the adviser service source.
            assertTrue(opened, opened.startsWith("tphome://m.tphome.com/phoneCall?type=call&serviceSource=ADVISOR_IM"));
        } finally {
            Nav.unregisterPreprocessor(capture);
        }
    }

    /**
     * Opens and then fully settles, for tests that read the window right away.
     */
    private static ChatActivity open(String url) {
        ChatActivity chat = ChatActivityTest.open(url);
        settle(chat);
        return chat;
    }

    /**
     * Settles the global loop, then the chat activity; tests call this after any action that
     * changes the window.
     */
    private static void settle(ChatActivity chat) {
        Views.settle();
        Views.settle(chat);
    }

    /**
     * Looks up the conversation with id USER_buildStampQ, the one the ADVISER link opens, and
     * returns its last message summary content.
     */
    private static String lastMessage() {
        return MessageSdkServices.getInstance(ChatActivityTest.USER).getConversationService()
                .find(ChatActivityTest.USER + "_" + MsgConfigs.buildStampQ).getConversationContent().getLastMessageSummary().getContent();
    }

    /** The "发送" that follows a good's title in the panel. */
    private static View sendOf(View window, String title) {
        // The title's direct parent is taken as the good's card, so the send found is the one in
        // the same card as that title.
        View titleView = Views.withText(window, title);
        ViewGroup card = (ViewGroup) titleView.getParent();
        return Views.withText(card, "发送");
    }

    private static TUrlImageView image(View view, String url) {
        // Depth-first search: the view itself matches if it is a TUrlImageView with exactly that
        // image URL. Otherwise each child is searched in order and the first match is returned,
        // with null when nothing matches.
        if (view instanceof TUrlImageView && url.equals(((TUrlImageView) view).getImageUrl())) {
            return (TUrlImageView) view;
        }
        // The instanceof check in the loop condition makes a leaf view skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TUrlImageView found = image(((ViewGroup) view).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
