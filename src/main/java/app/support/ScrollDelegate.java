package app.support;

import android.view.View;

/**
 * Decides whether a pull may start a refresh or a load-more on the target view.
 */
public interface ScrollDelegate {

    boolean canRefresh(View target);

    boolean canLoadMore(View target);
}
