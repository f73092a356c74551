/*
 * A confirm dialog with fixed content: it passes the key "tips3" and the caller's string array to
 * ConfirmDialog and supplies a fixed layout id, while its own setupViews body does nothing.
 */
package com.taobao.tao.welcome;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultTipsDialog extends ConfirmDialog {
    public static transient volatile IpChange $ipChange;

    public DefaultTipsDialog(final Context context, final String[] array) {
        super(context, "tips3", array);
    }

    /**
     * Throws for every method name, because no superclass call is routed through this class. The
     * message carries the name and its hash.
     */
    public static Object ipc$super(final DefaultTipsDialog dialog, final String methodName, final Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tao/welcome/b"));
    }

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("a.()I", new Object[] { this })).intValue();
        }
        return 2131493781;
    }

    @Override
    public void setupViews() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[] { this });
        }
    }
}
