package app.support;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.detail.protocol.adapter.core.INavAdapter;
import com.taobao.android.nav.Nav;

/**
 * The detail kit's page opener in this app: the URL opens through Nav, with the bundle as extras.
 */
public class DetailNavAdapter implements INavAdapter {

    @Override
    public void navigateTo(Context fromContext, String url, Bundle bundle) {
        Nav nav = Nav.from(fromContext);
        if (bundle != null) {
            nav.withExtras(bundle);
        }
        nav.toUri(url);
    }
}
