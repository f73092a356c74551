package app.support;

/**
 * What a web event handler answers: whether it handled the event, and the resource it answers a
 * request with, if any.
 */
public class EventResult {
    public boolean handled;
    public android.taobao.windvane.webview.j response;

    public EventResult(boolean handled) {
        this.handled = handled;
    }
}
