package app.support;

import android.content.Context;

/**
 * What the upload service is set up with: the app's context and its client settings.
 */
public class UploadSdkConfig {
    private final Context context;
    private final UploadClientConfig clientConfig;

    public UploadSdkConfig(Context context, UploadClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
    }
}
