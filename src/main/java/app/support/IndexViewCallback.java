/*
 * Callback that receives an item's view together with its integer index.
 */
package app.support;

import android.view.View;

public interface IndexViewCallback {
  void onItemView(int index, View view);
}
