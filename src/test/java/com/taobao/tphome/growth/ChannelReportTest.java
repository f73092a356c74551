package com.taobao.tphome.growth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Install-channel attribution from InitGrowth: first start (with the ad link on the clipboard) and first login. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReportTest extends GrowthTestBase {

    @Test
    public void firstStartReportsTheInstallChannelWithTheAdLinkThenTheFirstLogin() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://m.adtrack.example/adt?cid=spring"));
        // a device stamps the copy in wall-clock time (the reporter ignores links older than 4 h); the host here stamps uptime
        clipboard.getPrimaryClipDescription().setTimestamp(System.currentTimeMillis());
        openMain();
        List<String> reports = channelReports(1);
        assertTrue(reports.toString(), reports.get(0).startsWith("1:"));
        assertTrue(reports.get(0), reports.get(0).contains("https://m.adtrack.example/adt?cid=spring"));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        reports = channelReports(2);
        assertTrue(reports.toString(), reports.get(1).startsWith("2:"));
    }
}
