package app.support;

/**
 * A mini-app navigation bar that follows the page's transparent-title setting ("always", "auto" or none).
 */
public interface NavBarThemeListener {
    String getTransparentTitle();
}
