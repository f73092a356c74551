/*
 * Empty marker type that bounds the service a BaseRequestPresenter creates.
 */
package app.support;

public interface RequestService {}
