/*
 * Empty interface with no methods, used as the type of a Session field.
 */
package app.support;

public interface ItemListener {
}
