// Stand-in for the message kit's media picker service (its multi-pick gallery is not in the build): the request
// is the system's content picker for images (and videos when enabled), carrying the kit's MEDIA_* options.
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MediaPicker {

    /** Opens the picker for a result when the context is an activity. */
    public void startMediaPickActivity(Context context, int requestCode, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /** A pick request for an identity and data source. */
    public static class RequestBuilder extends com.taobao.message.uikit.media.RequestBuilder {
        public RequestBuilder(Context context, String identity, String dataSource) {
            setIdentity(identity);
            setDataSource(dataSource);
        }
    }
}
