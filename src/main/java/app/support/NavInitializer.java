/*
 * Runs a one-time setup that passes n.a a factory wrapping each context's Nav in NavWrapper.
 * NavWrapper forwards extras, request codes and URL navigation to that Nav. Its builder-style
 * calls return the wrapper itself so they can be chained.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavInterface;
import com.taobao.android.AliNavServiceInterface;
import com.taobao.android.n;
import com.taobao.android.nav.Nav;

public class NavInitializer {

    private static volatile boolean initialized;
    
    public static void init() {
        // In this double-checked lock, the volatile flag lets later calls skip the lock, and the
        // second check stops two racing threads from both passing the factory.
        if (!initialized) {
            synchronized (NavInitializer.class) {
                if (!initialized) {
                    initialized = true;
                    n.a(new AliNavServiceInterface() {
                        @Override
                        public AliNavInterface a(Context context) {
                            return new NavWrapper(Nav.from(context));
                        }
                    });
                }
            }


        }
    }

    public static class NavWrapper implements AliNavInterface {

        private Nav nav;

        public NavWrapper(Nav nav) {
            this.nav = nav;
        }

        @Override
        public AliNavInterface a(Bundle bundle) {
            nav.withExtras(bundle);
            return this;
        }

        @Override
        public AliNavInterface a(int requestCode) {
            nav.forResult(requestCode);
            return this;
        }


        @Override
        public boolean a(String url) {
            // Returns Nav's own result for the navigation attempt.
            return nav.toUri(url);
        }

        @Override
        public boolean a(Uri uri) {
            return nav.toUri(uri);
        }

        /**
         * Returns the parsed string as is; extra is not applied.
         */
        @Override
        public Uri a(String uri, JSONObject extra) {
            return Uri.parse(uri);
        }
    }

}
