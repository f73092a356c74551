/*
 * Returns a FrameLayout to host views over an activity's content. It climbs from the content view
 * to the topmost View and uses it if it is a FrameLayout. Otherwise it uses the decor view's last
 * child, or adds a new full-size FrameLayout to the decor view.
 */
package app.support;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class ActivityLayoutHelper {

    public static FrameLayout getRootLayout(@NonNull Activity activity) {
        View parent = activity.findViewById(android.R.id.content);
        // climb to the topmost view of the hierarchy
        while (true) {
            ViewParent viewParent = parent.getParent();
            if (viewParent instanceof View) {
                parent = (ViewGroup) viewParent;
            } else {
                break;
            }
        }
        // The topmost view wins when it is a FrameLayout, which is the usual case for a decor
        // view.
        if (parent != null && parent instanceof FrameLayout) {
            return (FrameLayout) parent;
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View target = decorView.getChildAt(decorView.getChildCount() - 1);
            if (target != null && target instanceof FrameLayout) {
                return (FrameLayout) target;
            } else {
                // This is reached only when neither candidate is a FrameLayout, so a fresh layer
                // is attached on top.
                FrameLayout rootLayout = new FrameLayout(activity);
                decorView.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return rootLayout;
            }
        }
    }

}
