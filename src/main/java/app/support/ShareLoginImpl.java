package app.support;

/**
 * The share library's login state, from the app's login.
 */
public class ShareLoginImpl implements IShareLogin {

    private static final ShareLoginImpl instance = new ShareLoginImpl();

    private ShareLoginImpl() {
    }

    public static ShareLoginImpl getInstance() {
        return instance;
    }
}
