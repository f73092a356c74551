package app.support;

/**
 * A share panel that the share engine hands out.
 */
public interface ISharePanel {
}
