/*
 * Runs CollectionPlugin's "updateData" action through a callback context whose receiver records
 * each success flag. The parameters have no postId, and a single failed answer is expected.
 */
package com.taobao.android.community.collection.component.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The page's WVCmyCollection calls. */
@RunWith(RobolectricTestRunner.class)
public class CollectionPluginTest {

    @Test
    public void anUpdateWithoutPostIdIsAnsweredWithAnError() {
        final List<Boolean> answers = new ArrayList<>();
        WVCallBackContext page = new WVCallBackContext(null, new WVCallBackContext.Receiver() {
            @Override
            public void onResult(boolean success, String result) {
                answers.add(success);
            }
        });
        // The JSON holds only postSelected, so postId is absent. No initialize call precedes
        // execute here.
        new CollectionPlugin().execute("updateData", "{\"postSelected\":false}", page);
        assertEquals("[false]", answers.toString());
    }
}
