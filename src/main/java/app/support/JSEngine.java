package app.support;

/**
 * A JS engine run for a PHA worker (named pha_tab0, pha_tab1, ...). The JS runtime itself is a
 * host that is not rebuilt here: an engine runs no script.
 */
public class JSEngine {

    /**
     * Told once the engine is ready, or why it could not start.
     */
    public interface JSEngineCallback {
        void onEngineReady(JSEngine engine);

        void onEngineError(String error);
    }

    /**
     * Listener of an engine's events; the callers add no methods of their own.
     */
    public interface JSEngineListener {
    }
}
