/*
 * Supplies the view shown at the bottom of a video page.
 */
package app.support;

import android.view.View;

public interface VideoBottomView {
    View getBottomView();
}
