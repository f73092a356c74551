/*
 * Shows a cancelable alert through DialogHelperImpl on a plain activity, then presses back on the
 * dialog that is shown. The listener counts cancel calls, and the count must be exactly one, so a
 * missing or doubled cancel fails the test. The looper is drained after showing and after back,
 * since either step may post its work.
 */
package com.taobao.homeai.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The alerts that the login screens show through the app's dialog hook. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperImplTest {

    @Test
    public void backOnACancelableAlertReachesItsCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger cancelled = new AtomicInteger();
        new DialogHelperImpl().alert(activity, "提示", "确定要退出登录吗", "确定", null, "取消", null, true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled.incrementAndGet();
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // Back goes to the latest dialog Robolectric saw shown, which is the alert just created.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.get());
    }
}
