/*
 * Seeds the scan history with two entries and opens the history screen from the scanner's history
 * button. It checks the listed texts, that tapping an entry opens the barcode lookup or shows the
 * text result, and that a confirmed clear empties both the list and the stored history. The list
 * count and the stored history are polled with waitFor rather than read once.
 */
package com.taobao.scancode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.taobao.ma.common.result.MaType;
import com.taobao.scancode.bean.ScanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import app.support.ScanHistory;

import static com.taobao.scancode.ScancodeActivityTest.await;
import static com.taobao.scancode.ScancodeActivityTest.open;
import static com.taobao.scancode.ScancodeActivityTest.waitFor;
import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHistoryActivityTest {

    @Test
    public void historyListsTheScansOpensThemAndClearsAfterAConfirm() {
        long now = System.currentTimeMillis();
        // The timestamps are 3 hours (3 × 3600000 ms) and 5 minutes (5 × 60000 ms) before now, and
        // the list shows them as 3小时前 and 5分钟前.
        ScanHistory.add(new ScanItem("条形码内容", "6901234567892", MaType.PRODUCT.ordinal(), now - 3 * 3600000L));
        ScanHistory.add(new ScanItem("二维码内容", "沙发尺寸 2.4m", MaType.QR.ordinal(), now - 5 * 60000L));

        ScancodeActivity scanner = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/scancode")));
        scanner.findViewById(R.id.tv_history).performClick();
        // The button only starts an intent; the history screen is built from that intent below.
        Intent history = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanHistoryActivity.class.getName(), history.getComponent().getClassName());

        final ScanHistoryActivity activity = Robolectric.buildActivity(ScanHistoryActivity.class, history).setup().get();
        final ListView list = activity.findViewById(R.id.history_list_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        settle(activity);
        List<String> texts = shownTexts(list);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("沙发尺寸 2.4m", "5分钟前", "6901234567892", "3小时前")));

        // The newer QR entry is listed first, so position 1 is the barcode, and tapping it opens
        // the product lookup with the barcode as a query parameter.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // await reads the application's started screens, so it catches the screen started from the
        // history screen even though the scanner is passed.
        Intent product = await(scanner);
        assertEquals("6901234567892", product.getData().getQueryParameter("barcode"));
        assertEquals("h5.shop.example", product.getData().getHost());

        list.performItemClick(list.getChildAt(0), 0, 0);
        settle(activity);
        // Tapping the QR text entry shows the text result, which includes 打开链接, instead of
        // starting a screen.
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("打开链接"));

        activity.findViewById(R.id.check_text).performClick();
        // Clearing first shows a confirm dialog, and its positive button does the clear.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("清空历史记录成功.", ShadowToast.getTextOfLatestToast());
        // The stored history is polled until it is empty, because the list is already empty before
        // this point.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ScanHistory.loadHistory().isEmpty();
            }
        });
    }
}
