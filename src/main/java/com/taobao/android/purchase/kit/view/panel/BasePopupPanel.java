/*
 * Base for a panel that fills data into a full-screen PopupWindow shown at the bottom of the
 * activity's decor view. The constructor asks the subclass for its container at once, so
 * getContainer runs before any subclass constructor body. show calls fillData first and then
 * displays the window.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupPanel<T> implements PanelFiller<T> {
    protected Activity activity;
    protected PopupWindow popupWindow;
    private View vContainer;

    public BasePopupPanel(Activity activity) {
        this.activity = activity;

        // activity is assigned just above, so getContainer and the inflate code it calls can use
        // it.
        vContainer = getContainer();

        // A true fourth argument makes the window focusable, so it takes key events and can raise
        // the soft keyboard. SOFT_INPUT_ADJUST_RESIZE resizes the content when the keyboard
        // appears.
        popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public abstract View getContainer();
    public abstract void setTitle(String title);

    public void show(T data){
        // Data is bound before the window appears, so the first frame shows the filled views.
        fillData(data);

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
