/*
 * Hooks a popup panel provides: build its view, show data in it, and act on confirmation.
 */
package app.support;

import android.view.View;

public interface PanelContract<T> {
    View inflate();
    void fillData(T data);
    void confirm();
}
