package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

/**
 * Handles the "openDesc" event: opens the item's description page, the event's "url". Without a
 * url nothing opens.
 */
public class OpenDescUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        String url = c().getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Nav.from(context).toUri(url);
    }
}
