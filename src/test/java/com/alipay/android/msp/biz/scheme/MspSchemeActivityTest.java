package com.alipay.android.msp.biz.scheme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MspSchemeActivityTest {

    /**
     * The cashier's return link opens the scheme page, which hands the action to the cashier
     * session of its biz id and closes; no cashier session runs here (payment answers unpaid),
     * so nothing is dispatched and the page still closes at once.
     */
    @Test
    public void cashierReturnLinkOpensTheSchemePageWhichClosesWithoutASession() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipay://merchantpay/pay/result?synch=3&schemeBizType=onEbankResult"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MspSchemeActivity.class.getName(), info.activityInfo.name);

        Activity activity = Robolectric.buildActivity(MspSchemeActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
