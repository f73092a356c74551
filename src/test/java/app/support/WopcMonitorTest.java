package app.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WopcMonitorTest {

    /**
     * The licence and token requests report their alarms with "appKey=" and "url=" extras; a page
     * without a url gives an extra with an empty value, and the alarm is still committed.
     */
    @Test
    public void anExtraWithAnEmptyValueIsCommitted() {
        assertTrue(WopcMonitor.commitSuccessAlarm("authentication_mtop", "appKey=25012345", "url="));
        assertTrue(WopcMonitor.commitFailAlarm("authentication_mtop", "FAIL_BIZ_NO_LICENSE", "no licence",
                "appKey=25012345", "url="));
    }
}
