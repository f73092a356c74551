package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.storage.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {

    /**
     * A pay session's log: the order read from the order info, the pay start event and the result status are kept
     * under the session's biz id; with no log server to take it, the record stays in the log directory.
     */
    @Test
    public void paySessionLogIsKeptOnDiskWhenTheUploadFails() {
        StatisticManager.createInstance(7, "partner=\"2088\"&out_trade_no=\"T1\"&biz_type=\"trade\"");
        StatisticManager manager = StatisticManager.getInstance(7);
        assertEquals("trade", manager.getCurrentBizType());
        manager.onPayStart("biz_type=\"trade\"");
        manager.putFieldResult("resultStatus={6001};memo={}", "/cashier/main");
        manager.forceSubmit();

        File[] files = new File(MspConfig.getInstance().getLogsPath()).listFiles();
        assertEquals(1, files.length);
        String log = FileUtils.decryptRead(files[0]);
        assertTrue(log, log.contains("(trade,trade,-,T1,-,-,2088,"));
        assertTrue(log, log.contains(",initial,click_rpc,/cashier/main,"));
        assertTrue(log, log.contains("(result,6001,/cashier/main,"));
    }
}
