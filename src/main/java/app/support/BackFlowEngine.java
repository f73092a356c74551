package app.support;

/**
 * Handles users who come back to the app from a shared link.
 */
public class BackFlowEngine {

    private static final BackFlowEngine instance = new BackFlowEngine();

    private BackFlowEngine() {
    }

    public static BackFlowEngine getInstance() {
        return instance;
    }
}
