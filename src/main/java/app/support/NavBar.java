/*
 * Declares what a mini-app page needs from its navigation bar: title and logo text, showing and
 * hiding, alpha and transparency, style and background, custom left and right views, and the bar's
 * actions. Most setters return a boolean result and do not throw.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.PageContext;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

/**
 * A mini-app page's navigation bar, as the page and its bridges drive it: title and logo, showing and hiding,
 * style and background, custom buttons and the bar's actions.
 */
public interface NavBar {
    int getBarHeight();

    boolean setTitleText(String title, String url, String scheme, String appId);

    boolean setTitleWithLogo(String title, String logoUrl, Drawable drawable, String url);

    boolean setLogo(String url);

    void showBar();

    void hideBar();

    boolean setAnimType(NavigatorBarAnimType animType);

    boolean clearAnimType(NavigatorBarAnimType animType);

    boolean setAlpha(int alpha);

    void refresh();

    void refreshState();

    boolean setStyle(String style);

    boolean setExtraText(String text);

    boolean setLeftCustomView(String icon, View.OnClickListener listener);

    boolean setRightCustomView(Drawable icon, View.OnClickListener listener);

    boolean hasExtraBar();

    View getContentView();

    boolean showRefreshAction();

    void bindPage(PageContext page);

    View getExtraView();

    <T> T getAction(Class<T> clazz);

    /**
     * Removes an action that was bound through NavAction.setPage.
     */
    void removeAction(NavAction action);

    boolean handleCustomAction(String name, Map<String, Object> params);

    void destroy();

    /**
     * The color is returned as a long, not an int.
     */
    long getBackgroundColor();

    boolean isTransparent();

    void setBackgroundImage(String bgImg);

    void setBackgroundDrawable(Drawable drawable);

    void setBackgroundColor(String bgColor);

    boolean setTransparent(boolean transparent);

    void addFavorAction();
}
