/*
 * Declares what a mini-app page's navigation bar must offer: binding to its page, title, logo,
 * right buttons, background and style, and showing or hiding the bar, back button, loading state
 * and page buttons. Many setters answer with a boolean, and getExtension hands out further APIs by
 * interface class.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

/**
 * A mini-app page's navigation bar: its title, buttons, look and visibility, attached to the page
 * it belongs to.
 */
public interface INavigatorBar {

    void showBackButton();

    void hideBackButton();

    void attachPage(PageContext2 page);

    int getBarHeight();

    void setLogoUrl(String url);

    void setLogo(Drawable drawable);

    void setOptions(NavigatorBarOptions options);

    /**
     * The icon is given as a scheme string here; the overload below takes a ready Drawable, with
     * the other arguments the same.
     */
    boolean setTitle(String title, String titleColor, String iconScheme, String logoText);

    boolean setTitle(String title, String titleColor, Drawable iconDrawable, String logoText);

    /**
     * Each right button comes with its own click listener; its icon can be a Drawable or a scheme
     * string.
     */
    boolean addRightButton(Drawable iconDrawable, View.OnClickListener listener);

    boolean addRightButton(String iconScheme, View.OnClickListener listener);

    boolean updateTitle(String title, Map<String, Object> extra);

    boolean setBackgroundColor(int color);

    long getAnimationDuration();

    boolean setVisible(boolean visible);

    boolean show(NavigatorBarAnimType animType);

    boolean hide(NavigatorBarAnimType animType);

    View getContentView();

    View getTitleView();

    void showLoading();

    void hideLoading();

    boolean hasCustomView();

    boolean isTranslucent();

    void setStyle(String options);

    boolean showPageButton(String pageAlias);

    boolean hidePageButton(String pageAlias);

    boolean setExtraInfo(String extraInfo);

    boolean isVisible();

    <T> T getExtension(Class<T> api);

    void onShow();

    void onHide();
}
