// Stand-in for the Taobao popup layer's page entry (com.taobao.android): a page's popup URL is
// opened through the popup launcher.
package com.taobao.android;

public class PopLayer {

    private static final PopLayer REFERENCE = new PopLayer();

    public static PopLayer getReference() {
        return REFERENCE;
    }

    public UrlLauncher.Opener with(android.content.Context context) {
        return UrlLauncher.getInstance().with(context);
    }
}
