// Stand-in for the detail SDK's navigation adapter (com.taobao.android.detail.datasdk.protocol.adapter.core),
// which the host app supplies.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface INavAdapter {
    void navigateTo(Context context, String pageUrl, Bundle args, int requestCode);

    void navigateTo(Context context, String pageUrl, Bundle args);

    void navigateTo(Context context, Uri uri);
}
