/*
 * Injectable source of three view factories: a primary one, a secondary one, and one for the
 * bottom bar.
 */
package app.support;

import com.taobao.tao.purchase.inject.Injectable;

public interface DetailViewProvider extends Injectable {

    public ViewFactory3 getPrimaryView();

    public ViewFactory3 getSecondaryView();

    public ExtendedViewFactory getBottomBarView();

}
