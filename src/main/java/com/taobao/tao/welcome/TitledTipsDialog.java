/*
 * A confirm dialog that shows an optional title and message. The title string and string array go
 * to ConfirmDialog, getLayoutId gives the layout to inflate, and setupViews fills two text views.
 * Each method first defers to $ipChange when it is set.
 */
package com.taobao.tao.welcome;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TitledTipsDialog extends ConfirmDialog {
    public static transient volatile IpChange $ipChange;
    /**
     * Read only by setupViews; a null or empty value leaves that text view as the layout defines
     * it.
     */
    private String titleText;
    private String messageText;

    public TitledTipsDialog(final Context context, final String titleText, final String[] array) {
        super(context, titleText, array);
    }

    @Override
    public void setupViews() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatcher replaces the whole method, so the early return keeps the views from
            // being filled a second time.
            change.ipc$dispatch("b.()V", new Object[] { this });
            return;
        }
        if (!TextUtils.isEmpty((CharSequence)this.titleText)) {
            ((TextView)this.findView(2131365106)).setText((CharSequence)this.titleText);
        }
        if (!TextUtils.isEmpty((CharSequence)this.messageText)) {
            ((TextView)this.findView(2131365102)).setText((CharSequence)this.messageText);
        }
    }

    /**
     * Rejects every name, because no superclass call is routed here.
     */
    public static Object ipc$super(final TitledTipsDialog dialog, final String methodName, final Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tao/welcome/a"));
    }

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("a.()I", new Object[] { this })).intValue();
        }
        return 2131493780;
    }
}
