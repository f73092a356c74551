/*
 * Starts the text detail page directly from an intent carrying the content, identifier and biz
 * type extras. It checks that non-empty content is shown and that a tap on it finishes the page,
 * and that empty content makes the page finish right after setup.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTextDetailActivityTest {

    private static ChatTextDetailActivity open(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatTextDetailActivity.class)
                .putExtra(ChatTextDetailFragment.ARG_DETAIL_CONTENT, content)
                .putExtra(ChatTextDetailFragment.ARG_IDENTIFIER, "2200000000001")
                .putExtra(ChatTextDetailFragment.ARG_BIZ_TYPE, "10300");
        // setup drives the page through create, start and resume, so any finish decided on
        // creation is already visible to the caller.
        ChatTextDetailActivity page = Robolectric.buildActivity(ChatTextDetailActivity.class, intent).setup().get();
        Views.settle(page);
        return page;
    }

    @Test
    public void aMessagesTextShowsFullScreenATapClosesItAndEmptyTextClosesAtOnce() {
        ChatTextDetailActivity page = open("量房可打 13800001234，图纸发 lin@design.example");
        // The lookup uses the exact content string, so the page must show the text unchanged.
        TextView text = (TextView) Views.withText(page.getWindow().getDecorView(), "量房可打 13800001234，图纸发 lin@design.example");
        assertTrue(!page.isFinishing());
        text.performClick();
        assertTrue(page.isFinishing());

        // Empty content alone is enough to end the page; no tap is needed.
        assertTrue(open("").isFinishing());
    }
}
