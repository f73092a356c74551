/*
 * Contract for a bottom bar: show, hide, expand or collapse, progress, reset and index-change
 * callbacks.
 */
package app.support;

public interface BottomBarView {

    void hide();

    void setProgress(int duration);

    void setListener(IndexChangeListener listener);

    void setExpanded(boolean expanded, boolean animated);

    void show();

    void reset();

    boolean isShowing();

}
