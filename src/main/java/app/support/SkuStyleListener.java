package app.support;

/**
 * The SKU row's listener on the web event center: web pages tell the SKU panel's style through it.
 * No page of this build sends such an event, so every event is left to the other handlers.
 */
public class SkuStyleListener implements EventHandler2 {

    @Override
    public EventResult onEvent(int type, WebViewParams event, Object... args) {
        return new EventResult(false);
    }
}
