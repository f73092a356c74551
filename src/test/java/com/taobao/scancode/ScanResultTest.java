/*
 * Picks images from the gallery in one scanner session and checks what each result does. A sign-in
 * link starts the QR sign-in check with the link as an extra, and an app link opens its screen.
 * Plain text is shown with a copy button, a parcel code offers a shipping lookup, and an image
 * without a code shows a dialog. Each pick is followed by await or waitFor, since its result comes
 * after the pick returns.
 */
package com.taobao.scancode;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.taobao.login4android.scan.QrScanActivity;
import com.taobao.ma.common.result.MaType;
import com.taobao.tphome.search.TpHomeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.support.ScanHistory;

import static com.taobao.scancode.ScancodeActivityTest.await;
import static com.taobao.scancode.ScancodeActivityTest.image;
import static com.taobao.scancode.ScancodeActivityTest.open;
import static com.taobao.scancode.ScancodeActivityTest.pick;
import static com.taobao.scancode.ScancodeActivityTest.waitFor;
import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;

/** What app.support.ScanResultHandler does with each kind of scanned QR code (in its own process: the sign-in receivers are app-wide). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanResultTest {

    @Test
    public void qrSignInLinksGoToTheSignInCheckOtherLinksOpenTextCanBeCopiedParcelCodesOfferShippingAndNoCodeIsSaid() throws Exception {
        ScancodeActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/scancode")));

        pick(activity, image(BarcodeFormat.QR_CODE, "https://login.m.example/qrcodeCheck.htm?lgToken=t1"));
        // await takes this start off the queue, so the next await sees only the next scan's
        // result.
        Intent check = await(activity);
        assertEquals(QrScanActivity.class.getName(), check.getComponent().getClassName());
        // The whole scanned link is handed over unchanged as the key_scanParam extra.
        assertEquals("https://login.m.example/qrcodeCheck.htm?lgToken=t1", check.getStringExtra("key_scanParam"));

        pick(activity, image(BarcodeFormat.QR_CODE, "tphome://m.tphome.com/searchHome?keyword=sofa"));
        Intent search = await(activity);
        assertEquals(TpHomeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("sofa", search.getData().getQueryParameter("keyword"));

        final String note = "客厅：沙发 2.4m";
        // Text that is not a link is shown on the scanner's own screen instead of opening one, so
        // the test waits for the text to appear.
        pick(activity, image(BarcodeFormat.QR_CODE, note));
        final View decor = activity.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(decor).contains(note);
            }
        });
        activity.findViewById(app.support.R.id.buttonCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(note, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // Three QR scans so far (the sign-in link, the app link and the text) and three history
        // entries.
        assertEquals(3, ScanHistory.loadHistory().size());

        // A CODE_128 parcel number shows the shipping button, labelled 查快递, instead of opening
        // anything.
        pick(activity, image(BarcodeFormat.CODE_128, "SF1234567890"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(decor).contains("查快递");
            }
        });
        activity.findViewById(app.support.R.id.buttonShipping).performClick();
        Intent shipping = await(activity);
        assertEquals("events.mobile.example", shipping.getData().getHost());
        assertEquals("SF1234567890", shipping.getData().getQueryParameter("mailNo"));
        // The newest scan is first in history, stored with the express type.
        assertEquals(MaType.EXPRESS.ordinal(), ScanHistory.loadHistory().get(0).getType());

        // A blank bitmap holds no code, and the scanner answers with a dialog rather than a new
        // screen.
        pick(activity, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && shownTexts(dialog.getWindow().getDecorView()).contains("照片中未识别到二维码");
            }
        });
    }

    @Test
    public void aLinkThatOnlyMentionsDynamicDeployOpensLikeAnyOtherLink() throws Exception {
        ScancodeActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/scancode")));

        // The keyword merely contains dynamicdeploy, and the link still opens the search screen
        // with that keyword.
        pick(activity, image(BarcodeFormat.QR_CODE, "tphome://m.tphome.com/searchHome?keyword=dynamicdeploy"));
        Intent search = await(activity);
        assertEquals(TpHomeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dynamicdeploy", search.getData().getQueryParameter("keyword"));
    }
}
