// Stand-in for the WindVane hybrid web container SDK: the web view a JS bridge plugin is bound to.
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {
    Context getContext();

    String getUrl();

    /** Goes back in the page history; false when there is nothing to go back to. */
    boolean back();
}
