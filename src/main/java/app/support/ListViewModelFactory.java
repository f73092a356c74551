/*
 * ComponentModel-based factory kind whose result is a DescModel.
 */
package app.support;

public interface ListViewModelFactory extends ComponentViewModelFactory<DescModel> {
}
