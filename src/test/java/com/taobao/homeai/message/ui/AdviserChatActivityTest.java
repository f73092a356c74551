package com.taobao.homeai.message.ui;

import android.view.View;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.ChatActivityTest;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
    }

    private static Object backToTab() {
        return StateHubManager.getInstance().getState("adviserStateHubNameSpace", "adviserBackToTab");
    }

    @Test
    public void aSharedTextIsSentToTheAdviserAndClosingAChatFromTheTabMarksTheWayBack() {
        ChatActivity shared = ChatActivityTest.open(ADVISER + "&from=share&text=" + android.net.Uri.encode("客厅想改成北欧风"));
        View window = shared.getWindow().getDecorView();
        List<String> shown = Views.shownTexts(window);
        int greeting = shown.indexOf("您好，我是您的家装顾问，有问题随时问我");
        assertTrue(shown.toString(), greeting >= 0 && shown.indexOf("客厅想改成北欧风") > greeting);
        // the adviser's subtitle
        assertTrue(shown.toString(), shown.contains("家装顾问"));
        shared.finish();
        assertNull(backToTab());

        ChatActivity fromTab = ChatActivityTest.open(ADVISER + "&from=main");
        List<String> again = Views.shownTexts(fromTab.getWindow().getDecorView());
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
    public void theDecorationHousekeepersChatIsTitledAsTheHousekeeperAndOpensAgain() {
        // the housekeeper row's chat link (ConversationCardHolder); the IM creates the conversation on the first open
        String housekeeper = MsgUrlUtil.getBizChatUrl(MsgConfigs.buildStampT) + "&from=main";
        ChatActivity chat = ChatActivityTest.open(housekeeper);
        assertTrue(Views.shownTexts(chat.getWindow().getDecorView()).toString(), Views.shownTexts(chat.getWindow().getDecorView()).toString().contains(MsgConfigs.decorationTitleU));
        ChatActivity again = ChatActivityTest.open(housekeeper);
        assertTrue(!again.isFinishing() && Views.shownTexts(again.getWindow().getDecorView()).toString().contains(MsgConfigs.decorationTitleU));
    }
}
