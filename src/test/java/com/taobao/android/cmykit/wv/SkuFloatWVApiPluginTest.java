/*
 * Initializes a SkuFloatWVApiPlugin with the application context and runs its "show" action with
 * an item id. A callback context records each success flag it receives, and exactly one successful
 * answer is expected.
 */
package com.taobao.android.cmykit.wv;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The page's SkuFloatLayer calls. */
@RunWith(RobolectricTestRunner.class)
public class SkuFloatWVApiPluginTest {

    @Test
    public void showIsAnsweredWithSuccess() {
        final List<Boolean> answers = new ArrayList<>();
        SkuFloatWVApiPlugin plugin = new SkuFloatWVApiPlugin();
        plugin.initialize(RuntimeEnvironment.getApplication());
        // The callback context has no web view. Its Receiver adds each success flag to answers.
        plugin.execute("show", "{\"itemId\":\"3001\"}", new WVCallBackContext(null, new WVCallBackContext.Receiver() {
            @Override
            public void onResult(boolean success, String result) {
                answers.add(success);
            }
        }));
        // Comparing against "[true]" checks that there was one answer and that it was a success.
        assertEquals("[true]", answers.toString());
    }
}
