package app.support;

/**
 * Single boolean query an implementer answers to say whether it is ready.
 */
public interface ReadyCheck {
    boolean isReady();
}
