package app.support;

/**
 * Makes the render engine when the default provider fails.
 */
public class FallbackEngineProvider {
    public static RenderEngine create() {
        return new RenderEngine();
    }
}
