// Stand-in for the uploader SDK's upload service interface.
package com.uploader.export;

import android.os.Handler;

public interface e {
    boolean uploadAsync(g uploadTask, b listener, Handler handler);

    boolean cancelAsync(g uploadTask);

    /** Sets the service up with the app's upload configuration. */
    boolean initialize(android.content.Context context, app.support.UploadSdkConfig config);
}
