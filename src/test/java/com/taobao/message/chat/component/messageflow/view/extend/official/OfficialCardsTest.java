/*
 * Opens the signed-in chat and checks the official cards already in its conversation. These are a
 * shipping notice, a promotion, a brand card with its level badge, recommended item and shop, and
 * an ad card. Each card's texts must show. Tapping a title, a recommended row or the brand card's
 * body opens a page. The test reads that page's URL from the data of the next started activity.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official;

import android.view.View;

import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfficialCardsTest {
    @Test
    public void officialCardsShowTheirFieldsAndATapOpensTheirPage() {
        ChatActivityTest.signIn();
        ChatActivity chat = ChatActivityTest.open(ChatActivityTest.CHAT_URL);
        View window = chat.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        // List.contains matches whole strings, so a label such as the one with its trailing colon
        // must be shown as its own text.
        assertTrue(shown.toString(), shown.contains("您的订单已发货") && shown.contains("商品:") && shown.contains("北欧布艺沙发")
                && shown.contains("快递单号:") && shown.contains("SF1234567") && shown.contains("查看物流"));
        assertTrue(shown.toString(), shown.contains("冬季家装节开幕") && shown.contains("全场满 3000 减 300") && shown.contains("立即查看"));
        // a brand card with its level badge, recommended item and shop; an ad card
        assertTrue(shown.toString(), shown.contains("V3  北欧家居 冬季上新") && shown.contains("羊羔绒单人沙发") && shown.contains("北欧家居旗舰店"));
        assertTrue(shown.toString(), shown.contains("装修贷限时免息") && shown.contains("最高 20 万，12 期免息") && shown.contains("点击了解详情"));

        ChatActivityTest.tap(Views.withText(window, "您的订单已发货"));
        // getNextStartedActivity takes the intent off the queue, so each tap below is checked
        // against the intent it started.
        String opened = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(opened, opened.startsWith("https://h5.m.taobao.com/logistics.html?orderId=77"));
        ChatActivityTest.tap(Views.withText(window, "冬季家装节开幕"));
        opened = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(opened, opened.startsWith("https://h5.m.taobao.com/promotion.html?id=12"));
        // a recommended row opens its item, the card its shop
        ChatActivityTest.tap(Views.withText(window, "羊羔绒单人沙发"));
        opened = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(opened, opened.startsWith("http://detail.m.market.example/item.htm?id=1005"));
        // The brand card is tapped through its body text, away from the recommended row, so the
        // shop page opens rather than the item.
        ChatActivityTest.tap(Views.withText(window, "三款新品沙发到店"));
        opened = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(opened, opened.startsWith("https://shop.m.market.example/shop.htm?shopId=8"));
        ChatActivityTest.tap(Views.withText(window, "装修贷限时免息"));
        opened = String.valueOf(shadowOf(chat).getNextStartedActivity().getData());
        assertTrue(opened, opened.startsWith("https://h5.m.taobao.com/loan.html?from=ad"));
    }
}
