package app.support;

/**
 * EventDispatcher calls these on each listener, with three strings per call.
 */
public interface EventListener2 {
    public void onFontAdded(String a, String b, String c);

    public void onFontLoaded(String a, String b, String c);

}
