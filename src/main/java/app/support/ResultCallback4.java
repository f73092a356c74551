/*
 * Deprecated alias of BiCallback with the same two type parameters, adding no members.
 */
package app.support;

@Deprecated
public interface ResultCallback4<T, U> extends BiCallback<T, U> {

}
