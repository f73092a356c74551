package app.support;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * A row's request to open a page (an info, edit or link URL) for its component; the URL is the
 * event's param.
 */
public class ActionEvent3 extends ComponentEvent {

    public static final int EVENT_ID = 1031;

    public ActionEvent3(Context context, Component component, String url) {
        super(context, component, EVENT_ID);
        this.param = url;
    }
}
