/*
 * Caps an EditText's length by trimming the newest input rather than the oldest text.
 * onTextChanged records where the latest change starts and how many characters it inserted. If the
 * text is over maxLength, afterTextChanged deletes the excess from the end of that inserted run,
 * writes the result back and puts the cursor at the cut.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.IpChange;

public class MaxLengthTextWatcher implements TextWatcher {
    /**
     * When $ipChange is set, each callback is forwarded through ipc$dispatch and the local body is
     * skipped.
     */
    public static transient volatile IpChange $ipChange;
    private int maxLength;
    private EditText editText;
    public int beforeLength;
    public int changeStart = 0;
    private int changeCount = 0;
    private Context context;

    public MaxLengthTextWatcher(EditText editText, int maxLength, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, text, new Integer(start), new Integer(count), new Integer(after)});
        } else {
            this.beforeLength = text.length();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, text, new Integer(start), new Integer(before), new Integer(count)});
        } else {
            // afterTextChanged relies on these two values alone to find the inserted run.
            this.changeStart = start;
            this.changeCount = count;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, editable});
            return;
        }
        int afterLength = editable.length();
        if (afterLength > this.maxLength) {
            // drop the part of the inserted text that exceeds maxLength
            int insertEnd = this.changeStart + this.changeCount;
            // Example: maxLength 10, text of 8 characters, 5 pasted at index 3 gives afterLength
            // 13, insertEnd 8 and cutStart 8 - 3 = 5, so [5, 8) is deleted and 10 characters
            // remain.
            int cutStart = insertEnd - (afterLength - this.maxLength);
            Editable s = editable.delete(cutStart, insertEnd);
            // setText fires this watcher again, but the text is now exactly maxLength long, so the
            // second pass cuts nothing; setText also resets the cursor, hence the setSelection
            // after it.
            this.editText.setText(s.toString());
            this.editText.setSelection(cutStart);
        }
    }
}
