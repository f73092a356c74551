/*
 * Implements every PopupListener callback as a no-op, so a subclass overrides only the callbacks
 * it needs.
 */
package app.support;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

@SuppressWarnings("unused")
public class PopupListenerAdapter implements PopupListener{
    @Override
    public void onBeforeShow(BasePopupView popupView) {

    }

    @Override
    public void onShow(BasePopupView popupView) {

    }

    @Override
    public void onBeforeDismiss(BasePopupView popupView) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {

    }

    @Override
    public void onDrag(BasePopupView popupView) {

    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        // Returning false leaves the back press unconsumed, as the interface contract describes.
        return false;
    }
}
