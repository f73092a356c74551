package app.support;

/**
 * Whether a share password is being made or shared, so the app does not read its own password
 * back from the clipboard as one it was sent.
 */
public class TaoPasswordSession {

    private static volatile boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
