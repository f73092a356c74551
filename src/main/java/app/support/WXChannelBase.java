package app.support;

import android.content.Context;

/**
 * The base of the app's event channels to Weex pages (PostWXChannel's post events). A channel
 * is named by its action; the subclasses here pass none yet.
 */
public class WXChannelBase {
    protected final String action;

    protected WXChannelBase(String action, Context context, Object extra) {
        this.action = action;
    }
}
