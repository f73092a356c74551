package app.support;

import android.content.Context;
import android.view.View;

/**
 * Makes one view of a popup in the given context.
 */
public interface ViewInflater {

    View inflate(Context context);
}
