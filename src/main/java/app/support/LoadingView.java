package app.support;

import android.view.View;

/**
 * The view a mini-app page shows while it loads, with its progress text.
 */
public interface LoadingView {
    void setProgressText(String text);

    View getView();
}
