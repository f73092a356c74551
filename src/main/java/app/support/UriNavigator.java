/*
 * Routes a URI through Nav from the application context, adding the hybrid UI category when
 * requireActivity is true, and returns Nav's boolean result.
 */
package app.support;

import android.app.Application;

import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

//提供 Uri 跳转
public class UriNavigator implements com.taobao.wopccore.service.NavigationService {
    @Override
    public boolean a(String uri, boolean requireActivity) {
        Application application = Globals.getApplication();

        if (requireActivity) {
            return Nav.from(application).withCategory("com.taobao.intent.category.HYBRID_UI").toUri(uri);
        } else {
            return Nav.from(application).toUri(uri);
        }
    }
}
