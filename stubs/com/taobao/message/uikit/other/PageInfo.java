// Stand-in for the message UI kit's page info: the page to open and its extras.
package com.taobao.message.uikit.other;

import android.net.Uri;
import android.os.Bundle;

public class PageInfo {
    public final Uri uri;
    public final Bundle extras;

    public PageInfo(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }
}
