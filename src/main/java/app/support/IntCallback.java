/*
 * Callback that receives a selected index as a plain int.
 */
package app.support;

public interface IntCallback {
  void onIndexSelected(int index);
}
