/*
 * Single-method factory that builds a View from a Context.
 */
package app.support;

import android.content.Context;
import android.view.View;

public interface ViewFactory3 {

    public View createView(Context context);
}
