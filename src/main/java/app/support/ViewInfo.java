package app.support;

import android.view.View;

/**
 * A fixed view at the start or end of a list, kept with the hash it was added under.
 */
public class ViewInfo {

    private final View view;
    private final int viewHashCode;

    public ViewInfo(View view) {
        this.view = view;
        this.viewHashCode = view.hashCode();
    }

    public View getView() {
        return view;
    }

    public int getViewHashCode() {
        return viewHashCode;
    }
}
