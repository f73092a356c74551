/*
 * Empty callback interface with no methods; Session keeps one as a field.
 */
package app.support;

public interface CardCallback {
}
