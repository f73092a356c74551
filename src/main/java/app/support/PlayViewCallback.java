/*
 * Deprecated callback for showing or hiding a view and binding one.
 */
package app.support;

import android.view.View;

@Deprecated
public interface PlayViewCallback {
    void setVisible(boolean visible);
    void bindView(View view);
}
