package app.support;

import android.view.KeyEvent;

/**
 * Implementations report through the boolean whether they intercept keyEvent.
 */
public interface KeyEventInterceptor {
    boolean onKeyIntercept(KeyEvent keyEvent);
}
