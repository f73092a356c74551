package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.triver.ebiz.ChooseAddressActivity;
import com.taobao.android.nav.Nav;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * The order page's services: opening a web page or the address chooser for a result, and sending a row's change to
 * the page's handlers.
 */
public class PurchaseData {

    public void openUrl(Context context, String url, int requestCode, Bundle extras) {
        Nav.from(context).withExtras(extras).forResult(requestCode).toUri(url);
    }

    public void openAddressPage(Context context, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, ChooseAddressActivity.class).putExtras(extras);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Posts the row's change as the event of the id on the page's bus. */
    public void update(Context context, Component component, int eventId) {
        EventCenter.post(context, new ComponentEvent(context, component, eventId));
    }
}
