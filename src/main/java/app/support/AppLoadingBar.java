package app.support;

import android.view.View;

/**
 * The bar a mini-app shows while it loads (the title view of its loading title bar): its name, logo and actions.
 */
public interface AppLoadingBar {
    View getContentView();

    void setTitle(String title);

    void setLogo(String url);

    <T> T getAction(Class<T> clazz);

    void removeAction(NavAction action);

    void addBottomAction(BaseAction action);
}
