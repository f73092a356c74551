/*
 * Checks that opening MainActivity sends an analytics hit whose ARG1 is tphome_user_analy and
 * whose ARGS contains leaf_flow_name_n. The loop scans every hit the default tracker sent, and the
 * failure message lists them all.
 */
package com.taobao.tphome.growth;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** The user-path analytics from InitGrowth: each page opened is a reported step. */
@RunWith(RobolectricTestRunner.class)
public class UserPathTest extends GrowthTestBase {

    @Test
    public void theMainPageIsReportedAsAStepOfTheUserPath() {
        openMain();
        boolean reported = false;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            reported |= "tphome_user_analy".equals(hit.get("ARG1")) && String.valueOf(hit.get("ARGS")).contains("leaf_flow_name_n");
        }
        assertTrue(UTAnalytics.getInstance().getDefaultTracker().getSentHits().toString(), reported);
    }
}
