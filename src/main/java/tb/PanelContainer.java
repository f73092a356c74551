package tb;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Where panels are laid over a page: the activity's content frame.
 */
public class PanelContainer {

    public static FrameLayout getRootFrame(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
}
