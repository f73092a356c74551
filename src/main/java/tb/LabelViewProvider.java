package tb;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * Makes the view of one filter label; its selected state marks the chosen label.
 */
public interface LabelViewProvider {
    View createLabelView(Context context, String name, HashMap<String, String> extra);
}
