// Stand-in for the Taobao popup launcher (com.taobao.android): opens a campaign page's URL through
// Nav from the given context.
package com.taobao.android;

import android.content.Context;

import com.taobao.android.nav.Nav;

public class UrlLauncher {

    private static final UrlLauncher INSTANCE = new UrlLauncher();

    public static UrlLauncher getInstance() {
        return INSTANCE;
    }

    public Opener with(Context context) {
        return new Opener(context);
    }

    public static class Opener {
        private final Context context;

        Opener(Context context) {
            this.context = context;
        }

        public boolean open(String url) {
            return Nav.from(context).toUri(url);
        }
    }
}
