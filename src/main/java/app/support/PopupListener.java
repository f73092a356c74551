/*
 * Callbacks for a popup's lifecycle: before and after showing, before and after dismissing,
 * dragging and back presses. Each one receives the popup concerned.
 */
package app.support;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

public interface PopupListener {
    void onBeforeShow(BasePopupView popupView);
    void onShow(BasePopupView popupView);
    void onBeforeDismiss(BasePopupView popupView);
    void onDismiss(BasePopupView popupView);
    void onDrag(BasePopupView popupView);

    /**
     * @return 返回true表示消费事件，false表示不消费事件
     */
    boolean onBackPressed(BasePopupView popupView);
}
