/*
 * Action bar for a video page: alpha, mode, title, visibility and release.
 */
package app.support;

import android.view.View;

public interface VideoActionBar {
    void setAlpha(int i);

    void setMode(int i);

    void setTitle(String title);

    View getView();

    void show();

    void hide();

    void release();
}
