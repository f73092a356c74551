/*
 * Exposes the InterceptState that InterceptorRegistry.canProceed reads.
 */
package app.support;

public interface Interceptor {
  InterceptState getState();
}
