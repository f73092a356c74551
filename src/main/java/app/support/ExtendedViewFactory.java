/*
 * Adds no methods; it is the ViewFactory3 type that DetailViewProvider returns for the bottom bar.
 */
package app.support;

public interface ExtendedViewFactory extends ViewFactory3 {
}
