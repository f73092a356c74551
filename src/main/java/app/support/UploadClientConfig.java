package app.support;

import android.content.Context;

/**
 * The upload client's settings: the environment its uploads go to (0 online, 1 prepare).
 */
public class UploadClientConfig {
    private final Context context;
    private int environment;

    public UploadClientConfig(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
