/*
 * ComponentModel-based factory kind whose result is a BottomBarModel.
 */
package app.support;

public interface ViewFactory2 extends ComponentViewModelFactory<BottomBarModel> {
}
