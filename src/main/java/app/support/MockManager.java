package app.support;

/**
 * Whether a PopLayer mock request is running; config updates are dropped meanwhile.
 */
public class MockManager {

    private static final MockManager instance = new MockManager();

    private volatile boolean mocking;

    public static MockManager getInstance() {
        return instance;
    }

    public boolean isMocking() {
        return mocking;
    }
}
