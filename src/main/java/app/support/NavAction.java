package app.support;

/**
 * An action of a mini-app navigation bar, as the bar removes it; the title bar actions (BaseAction) are its
 * actions.
 */
public interface NavAction {
}
