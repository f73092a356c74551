/*
 * Checks that a web page's JS bridge call to TPHDesignsInfoWVPlugin turns into a local broadcast.
 * Only the updateDesigns action sends it; another action on the same plugin sends nothing. A
 * receiver records each action it hears, and the page is opened and called through WebPageTest's
 * helpers.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.m;

import com.taobao.homeai.browser.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TPHDesignsInfoWVPluginTest {

    @Test
    public void aPagesUpdateDesignsCallTellsTheAppTheDesignsChanged() {
        // As the my-house screens register it (their static blocks).
        m.a("TPHDesignsInfoWVPlugin", TPHDesignsInfoWVPlugin.class);
        final List<String> heard = new ArrayList<>();
        // Listens only for the plugin's update action, on the local broadcast manager.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(TPHDesignsInfoWVPlugin.ACTION_MY_HOUSE_DESIGN_UPDATE));

        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        // The JSON argument is empty, so only the action name decides what happens.
        call(page, "TPHDesignsInfoWVPlugin", "updateDesigns", "{}");
        // Exactly one broadcast arrives for one call.
        assertEquals(1, heard.size());

        // Another action is not the plugin's: nothing is sent.
        call(page, "TPHDesignsInfoWVPlugin", "removeDesigns", "{}");
        assertEquals(1, heard.size());
    }
}
