/*
 * Checks the handler that LiquidInitializer registers for the expose event. Given one JSON
 * argument, it should send a UT hit whose ARG1 joins pageName and arg1 with '_' and whose EVENTID
 * is 2101.
 */
package app.support;

import com.taobao.tphome.common.launcher.LiquidInitializer;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DxExposeEventTest {

    @Test
    public void exposureOfACardIsSentAsAnExposure() {
        LiquidInitializer.getWidgetFactories().get(DxExposeEvent.DX_EVENT_EXPOSE).handleEvent(new DxEvent(DxExposeEvent.DX_EVENT_EXPOSE), new Object[]{
                "{\"pageName\":\"Page_iHomeAPP_Home\",\"arg1\":\"feedCard\",\"args\":{\"contentId\":\"1001\"}}"}, null);

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // Reads the most recent hit, which is the one this handler has just sent.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Page_iHomeAPP_Home_feedCard", hit.get("ARG1"));
        assertEquals("2101", hit.get("EVENTID"));
    }
}
