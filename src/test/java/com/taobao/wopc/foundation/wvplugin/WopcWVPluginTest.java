/*
 * Drives WopcWVPlugin the way a page's bridge call would, through execute with an action name and
 * JSON parameters, and records every answer the plugin gives the callback. One test puts a URI
 * clip on the clipboard and expects the clipboard get action to succeed with an empty copyText.
 * The other opens the add-reminder dialog on a set-up activity, taps its close view and expects
 * one failure naming USER_CANCEL.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page's WopcApiPlugin calls. */
@RunWith(RobolectricTestRunner.class)
public class WopcWVPluginTest {

    /**
     * Each answer as "success result" in arrival order; the tests require exactly one, so a
     * missing or repeated answer fails.
     */
    private final List<String> answers = new ArrayList<>();

    private WVCallBackContext callback() {
        // Built with null as its first argument; both success and failure reach onResult, told
        // apart by the flag.
        return new WVCallBackContext(null, new WVCallBackContext.Receiver() {
            @Override
            public void onResult(boolean success, String result) {
                answers.add(success + " " + result);
            }
        });
    }

    @Test
    public void readingAClipboardThatHoldsALinkAnswersEmptyText() {
        // A raw-URI clip carries no text, so the test expects an empty copyText rather than a
        // failure.
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("photo", Uri.parse("content://media/external/images/1")));
        WopcWVPlugin plugin = new WopcWVPlugin();
        plugin.initialize(app);
        plugin.execute("shareClipBroad", "{\"api\":\"get\"}", callback());
        // The list is the assertion message, so a failure shows every answer that arrived.
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("true ") && answers.get(0).contains("\"copyText\":\"\""));
    }

    @Test
    public void closingTheAddReminderDialogAnswersUserCancel() {
        // A set-up activity rather than the application, since the action shows a dialog, which
        // needs an activity window.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WopcWVPlugin plugin = new WopcWVPlugin();
        plugin.initialize(page);
        plugin.execute("getCalendar", "{\"api\":\"addCalendarPlan\",\"appKey\":\"23456\",\"param\":{\"eventId\":\"live1\","
                + "\"title\":\"直播\",\"startTime\":\"20240101100000\",\"endTime\":\"20240101110000\"}}", callback());
        // The dialog is expected to be showing as soon as execute returns, before any looper is
        // idled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Tapping calendar_close must answer the callback once, with a failure.
        dialog.findViewById(R.id.calendar_close).performClick();
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("false ") && answers.get(0).contains("USER_CANCEL"));
    }
}
