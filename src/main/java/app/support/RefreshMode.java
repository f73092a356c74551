package app.support;

/**
 * How much of a trade page a component change redraws.
 */
public enum RefreshMode {
    COMPONENT, PAGE
}
