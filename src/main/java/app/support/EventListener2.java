package app.support;

/**
 * EventDispatcher passes the same three strings given to notifyFirst or notifySecond.
 */
public interface EventListener2 {
    public void onFirst(String a, String b, String c);

    public void onSecond(String a, String b, String c);

}
