/*
 * Raw-typed ComponentModel factory whose result is any MainViewModel2 subtype.
 */
package app.support;

public interface ComponentFactory extends ComponentViewModelFactory {
}
