/*
 * Contract for handling a typed event with WebViewParams and optional extra arguments, returning
 * an EventResult.
 */
package app.support;

public interface EventHandler2 {
    public EventResult onEvent(int type, WebViewParams event, Object ... args);
}
