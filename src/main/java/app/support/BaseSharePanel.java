package app.support;

/**
 * Base of the share panels (native and Weex) that the share engine tracks.
 */
public abstract class BaseSharePanel implements ISharePanel {
}
