/*
 * Shows the password dialog for a share, reads the password from the popup it opens, taps share,
 * and checks the clipboard, the listener events and that the popup closed. A share info without a
 * url makes show report onFail instead of showing the password. The second test runs the same
 * share with no listener at all.
 */
package com.taobao.tao.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.share.globalmodel.ShareGlobals;
import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareInfo;
import com.taobao.share.taopassword.genpassword.model.TaoPasswordShareType;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.support.ShareDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password dialog shows the made password; sharing copies it and closes; a share without a link fails. */
@RunWith(RobolectricTestRunner.class)
public class TaoPasswordDialogTest {

    @Test
    public void thePasswordIsShownAndCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anchor is this screen's root view, set before any show call.
        ShareGlobals.getInstance().setAnchorView(activity.getWindow().getDecorView());
        final List<String> events = new ArrayList<>();
        ShareDialogHelper.ShareDialogListener listener = new ShareDialogHelper.ShareDialogListener() {
            public void onFail(String message) { events.add("fail"); }
            public void onShareClick(TaoPasswordShareType shareType) { events.add("share " + shareType.getValue()); }
            public void onCopyClick(String text) { events.add("copyClick"); }
            public void onCopied(String text) { events.add("copied"); }
        };
        TaoPasswordShareInfo info = new TaoPasswordShareInfo();
        info.text = "这个沙发好看";
        new TaoPasswordDialog().show(activity, TaoPasswordShareType.ShareTypeWeixin, info, listener);
        // With text but no url, show reports a fail event, and the later list check shows nothing
        // else was recorded for that call.
        assertEquals("fail", events.remove(0));

        info.url = "https://m.shop.example/item?id=7";
        new TaoPasswordDialog().show(activity, TaoPasswordShareType.ShareTypeWeixin, info, listener);
        // The popup is found as the application's latest popup window, not through the dialog
        // object.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String password = ((TextView) popup.getContentView().findViewById(R.id.taopassword_text)).getText().toString();
        // The shown password starts with the share text, a space and ￥, followed by the generated
        // part.
        assertTrue(password.startsWith("这个沙发好看 ￥"));

        popup.getContentView().findViewById(R.id.taopassword_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Share fires onShareClick with the type's value weixin and then onCopied, and onCopyClick
        // is never called.
        assertEquals("[share weixin, copied]", events.toString());
        assertFalse(popup.isShowing());
    }
    @Test
    public void withoutAListenerTheSharedPasswordIsStillCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareGlobals.getInstance().setAnchorView(activity.getWindow().getDecorView());
        TaoPasswordShareInfo info = new TaoPasswordShareInfo();
        info.text = "这个沙发好看";
        info.url = "https://m.shop.example/item?id=7";
        // With a null listener the share still copies and closes, with no callback to call.
        new TaoPasswordDialog().show(activity, TaoPasswordShareType.ShareTypeWeixin, info, null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String password = ((TextView) popup.getContentView().findViewById(R.id.taopassword_text)).getText().toString();

        popup.getContentView().findViewById(R.id.taopassword_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }
}
