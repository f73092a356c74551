/*
 * Factory contract that builds a View from a context, a name and a map of string attributes.
 */
package app.support;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface ViewFactory5 {
  View createView(Context context, String name, Map<String, String> attrMap);
}
