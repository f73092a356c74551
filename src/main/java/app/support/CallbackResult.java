package app.support;

/**
 * The result handed to a CallbackRegistry callback.
 */
public class CallbackResult {
}
