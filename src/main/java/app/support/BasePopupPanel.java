/*
 * Wraps a subclass-built view in a focusable, full-screen PopupWindow shown at the bottom of the
 * screen. The constructor calls the subclass getContainer before the subclass constructor body
 * runs, so subclasses build their views there. show stores the data, lets the subclass fill it in
 * and then opens the window; onPanelConfirm hands the stored data to the registered listener.
 */
package app.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupPanel<T> implements PanelContract<T> {
    protected Context mContext;
    protected T mData;

    protected PopupWindow popupWindow;
    private View vContainer;

    protected OnPanelConfirmListener mOnPanelConfirmListener;

    public BasePopupPanel(Context context) {
        this.mContext = context;
        this.vContainer = getContainer();
        // Passing true makes the popup focusable, so it can receive key events such as back, which
        // the subclasses' key listeners handle.
        this.popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(T data) {
        mData = data;
        // fillData runs before the window opens, so the panel appears already filled.
        fillData(data);
        popupWindow.showAtLocation(vContainer, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void onPanelConfirm() {
        // Without a listener the confirmation is dropped; otherwise the listener gets the data
        // last passed to show, which is null if show was never called.
        if (mOnPanelConfirmListener == null) {
            return;
        }
        mOnPanelConfirmListener.onConfirm(mData);
    }

    public void setOnPanelConfirmListener(OnPanelConfirmListener onPanelConfirmListener) {
        this.mOnPanelConfirmListener = onPanelConfirmListener;
    }

    public abstract View getContainer();

    public abstract void setTitle(String title);

    public interface OnPanelConfirmListener<T> {
        public void onConfirm(T data);
    }
}
