/*
 * Checks the specification cards in the signed-in chat: their texts, where their footers sit and
 * what a tap opens. A type 137 card opens its action with the account's session id in place of the
 * card's own. One card, built here and sent through the message service before the chat opens,
 * points to another site and opens with no session id at all. assertAbove compares window
 * positions to check that a footer starts at or below the bottom of its body text.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.login4android.Login;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecificationCardsTest {

    @Test
    public void aSpecCardShowsItsTextsAndATapRunsItsAction() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        // The summary text must not show, so the card is drawn from its fields rather than as its
        // summary.
        assertTrue(shown.toString(), shown.contains("北欧风客厅方案") && shown.contains("三套配色任你选，点开看效果图")
                && shown.contains("设计师小林的方案") && !shown.contains("[卡片]"));

        ChatActivityTest.tap(Views.withText(window, "北欧风客厅方案"));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        String url = String.valueOf(opened.getData());
        assertTrue(url, url.startsWith("tphome://m.tphome.com/myHouseSecondaryList?caseId=299"));
    }

    /**
     * Native graphics and a fixed 360x640 dp xhdpi screen give views real measured sizes, so the
     * heights and positions compared below mean something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFooterOfAB1AndAnA2CardSitsBelowItsTexts() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        assertAbove(window, "周六上午十点，设计师上门量房", "预约详情");
        assertAbove(window, "三套配色任你选，点开看效果图", "设计师小林的方案");
    }

    /**
     * getLocationInWindow fills [x, y], and the body's bottom is y plus height. For example, a
     * body at y=300 with height 40 ends at 340, so the footer must start at 340 or further down.
     */
    private static void assertAbove(View window, String body, String footer) {
        View bodyView = Views.withText(window, body);
        View footerView = Views.withText(window, footer);
        int[] bodyAt = new int[2];
        int[] footerAt = new int[2];
        bodyView.getLocationInWindow(bodyAt);
        footerView.getLocationInWindow(footerAt);
        int bottom = bodyAt[1] + bodyView.getHeight();
        assertTrue(body + " ends at " + bottom + ", " + footer + " starts at " + footerAt[1], bottom <= footerAt[1]);
    }

    @Test
    public void aType137CardOpensItsActionWithTheAccountsSessionInPlaceOfTheCardsOwn() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        // The card's own action carries an old sid. The opened URI must keep its path and
        // bookingId, carry the current Login.getSid() and contain no sid=old.
        ChatActivityTest.tap(Views.withText(chat.getWindow().getDecorView(), "量房预约"));
        Uri opened = shadowOf(chat).getNextStartedActivity().getData();
        assertEquals("/booking.html", opened.getPath());
        assertEquals("31", opened.getQueryParameter("bookingId"));
        assertEquals(Login.getSid(), opened.getQueryParameter("sid"));
        assertTrue(opened.toString(), !opened.toString().contains("sid=old"));
    }

    @Test
    public void aType137CardToAnotherSitesPageOpensItWithoutTheAccountsSession() {
        ChatActivityTest.signIn();
        String user = ChatActivityTest.USER;
        String designer = ChatActivityTest.DESIGNER;
        // The card is built by hand: the conversation code is user_designer, the designer sends
        // and the user receives, and the type is 137. Its original data gives the sepB1 layout, a
        // title, a footer text and an action on another host.
        Message message = new Message();
        message.setConversationCode(user + "_" + designer);
        message.setCode(new MsgCode("m296", "c296"));
        message.setSender(Target.obtain("-1", designer));
        message.setReceiver(Target.obtain("3", user));
        message.setSendTime(1700000130000L);
        message.setSummary("[卡片]");
        message.setMsgType(137);
        Map<String, Object> card = new HashMap<>();
        card.put("layout", "sepB1");
        card.put("title", "复尺预约");
        card.put("footerText", "预约详情");
        card.put("extActionUrl", "https://booking.partner.net/booking.html?bookingId=32");
        message.setOriginalData(card);
        // Sent before the chat opens, so the card is part of the conversation the chat loads.
        MessageSdkServices.getInstance(user).getMessageService().sendMessage(message, null);

        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        ChatActivityTest.tap(Views.withText(chat.getWindow().getDecorView(), "复尺预约"));
        Uri opened = shadowOf(chat).getNextStartedActivity().getData();
        // Host and bookingId come through unchanged, and no sid parameter is added.
        assertEquals("booking.partner.net", opened.getHost());
        assertEquals("32", opened.getQueryParameter("bookingId"));
        assertEquals(null, opened.getQueryParameter("sid"));
    }

    @Test
    public void eachButtonOfAnH3CardRunsItsOwnActionAndAC2CardListsItsItems() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        // An H3 card shows a title and two buttons, and a C2 card lists its items with their
        // prices.
        assertTrue(shown.toString(), shown.contains("装修进度：水电验收") && shown.contains("查看验收报告") && shown.contains("联系监理"));
        assertTrue(shown.toString(), shown.contains("北欧布艺沙发 三人位") && shown.contains("¥2999") && shown.contains("实木茶几 岩板台面"));

        // The second button opens its own URL, with stage=2.
        ChatActivityTest.tap(Views.withText(window, "联系监理"));
        String url = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(url, url.startsWith("tphome://m.tphome.com/decorationInfo?stage=2"));
    }

    @Test
    public void goodsCardsShowTheirPricesAndATapOpensTheItemOrTheButtonsOwnAction() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        // a shared item: the lower end of its price range, with its cents
        assertTrue(shown.toString(), shown.contains("云朵懒人沙发") && shown.contains("¥1599.00") && shown.contains("月销 86"));
        // a C1 card: price split into yuan and cents, its side texts and button
        assertTrue(shown.toString(), shown.contains("现代简约吊灯") && shown.contains("459") && shown.contains(".9")
                && shown.contains("已售 120") && shown.contains("限时优惠") && shown.contains("去看看"));

        // Tapping a title opens the item page with its id. Only the C1 card's button adds
        // from=btn, and the title's URL has no from parameter.
        ChatActivityTest.tap(Views.withText(window, "云朵懒人沙发"));
        Uri item = shadowOf(chat).getNextStartedActivity().getData();
        assertEquals("/item.htm", item.getPath());
        assertEquals("1004", item.getQueryParameter("id"));
        ChatActivityTest.tap(Views.withText(window, "现代简约吊灯"));
        item = shadowOf(chat).getNextStartedActivity().getData();
        assertEquals("1003", item.getQueryParameter("id"));
        assertEquals(null, item.getQueryParameter("from"));
        ChatActivityTest.tap(Views.withText(window, "去看看"));
        assertEquals("btn", shadowOf(chat).getNextStartedActivity().getData().getQueryParameter("from"));
    }
}
