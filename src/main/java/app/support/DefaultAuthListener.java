package app.support;

/**
 * Auth listener the app sets up the privacy auth module with.
 */
public class DefaultAuthListener implements AuthListener {
}
