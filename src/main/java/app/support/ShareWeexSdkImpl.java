package app.support;

/**
 * Opens the share library's Weex pages through the app.
 */
public class ShareWeexSdkImpl implements IShareWeexSdk {

    private static final ShareWeexSdkImpl instance = new ShareWeexSdkImpl();

    private ShareWeexSdkImpl() {
    }

    public static ShareWeexSdkImpl getInstance() {
        return instance;
    }
}
