// Stand-in for the message ui kit's media viewer service (none is registered in the tree): opens the viewer on a
// request built by RequestBuilder, for a result.
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Intent;

public interface IMediaViewerService {
    void startMediaViewerActivityForLocal(Activity activity, int requestCode, Intent request);
}
