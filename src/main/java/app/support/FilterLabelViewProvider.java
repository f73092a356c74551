package app.support;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Makes the view of one filter label from its text and the entry's extra marks.
 */
public interface FilterLabelViewProvider {
    View createLabelView(Context context, String key, Map<String, String> mark);
}
