package com.taobao.wopc.foundation.wvplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page's WopcApiPlugin calls. */
@RunWith(RobolectricTestRunner.class)
public class WopcWVPluginTest {

    private final List<String> answers = new ArrayList<>();

    private WVCallBackContext callback() {
        return new WVCallBackContext(null, new WVCallBackContext.Receiver() {
            @Override
            public void onResult(boolean success, String result) {
                answers.add(success + " " + result);
            }
        });
    }

    @Test
    public void readingAClipboardThatHoldsALinkAnswersEmptyText() {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/external/images/1")));
        WopcWVPlugin plugin = new WopcWVPlugin();
        plugin.initialize(app);
        plugin.execute("shareClipBroad", "{\"api\":\"get\"}", callback());
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("true ") && answers.get(0).contains("\"copyText\":\"\""));
    }
}
