/*
 * Message handler base: subclasses give a key and override the no-op hooks.
 */
package app.support;

public abstract class BaseMessageHandler {

    public abstract String getkey();

    public void onMessage(Object obj) {
    }

    public void postMessage(String key, Object object) {
    }

}
