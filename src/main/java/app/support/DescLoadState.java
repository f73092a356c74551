package app.support;

/**
 * Load states of the description section: 0 a render error, 1 a downgrade, -1 a failed or rejected
 * request.
 */
public final class DescLoadState {

    public interface Listener {
        void onLoadState(int state);
    }

    private DescLoadState() {
    }
}
