/*
 * Mutable flag that an interceptor sets while it blocks InterceptorRegistry.canProceed.
 */
package app.support;

public class InterceptState {
  public boolean intercepting;
}
