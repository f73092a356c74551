/*
 * Checks that MaxLengthTextWatcher trims an edit that would push a real EditText past its limit,
 * and moves the cursor to match.
 */
package com.taobao.tphome.common.dxcomponent;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaxLengthTextWatcherTest {

    @Test
    public void textReplacingASelectionPastTheLimitLosesItsTailAndTheCursorFollowsTheKeptPart() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText("abcdefgh");
        // The watcher is attached after setText, so the eight starting characters are not checked
        // against the limit of 9.
        editText.addTextChangedListener(new MaxLengthTextWatcher(editText, 9, RuntimeEnvironment.getApplication()));
        // "bc" is replaced by "WXYZ": ten characters, one over the limit
        editText.getText().replace(1, 3, "WXYZ");
        // Eight characters minus two plus four gives ten, so the last inserted character Z is
        // dropped. The cursor then sits at 4, just after the kept WXY.
        assertEquals("aWXYdefgh", editText.getText().toString());
        assertEquals(4, editText.getSelectionStart());
    }
}
