package app.support;

/**
 * The Weex pages that the share library opens.
 */
public interface IShareWeexSdk {
}
