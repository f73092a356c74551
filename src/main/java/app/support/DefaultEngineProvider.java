package app.support;

/**
 * Makes the compositor's render engine.
 */
public class DefaultEngineProvider {
    public static RenderEngine create() {
        return new RenderEngine();
    }
}
