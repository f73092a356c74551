package app.support;

/**
 * Default logger
 */
public class DefaultLogger implements Logger2 {
}
