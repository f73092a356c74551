/*
 * Popup panel base that adds a title bar and back-key dismissal. getContainer inflates the
 * subclass layout, binds a PanelCloseView to the bar holder inside it, and makes the root
 * focusable so it can receive key events. setTitle writes to that close view, so it needs
 * getContainer to have run first.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import app.support.PanelCloseView;
import app.support.ServiceLocator4;

public abstract class ActionBarPanel<T> extends BasePopupPanel<T> {
    private PanelCloseView viewHolder;
    
    public ActionBarPanel(Activity activity) {
        super(activity);
    }
    
    @Override
    public View getContainer() {
        View holder = inflate();
        addActionBar(holder);
        // Without focus in touch mode, the key listener below would get no back-key events.
        holder.setFocusable(true);
        holder.setFocusableInTouchMode(true);
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed even after the panel is dismissed.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void show(T data) {
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        super.show(data);
    }

    public void addActionBar(View parent) {
        viewHolder = getActionBarViewHolder();
        viewHolder.setPanel(this);
        View bar = parent.findViewById(R.id.panel_title_bar_holder);
        viewHolder.bindView(bar);
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setMessage(title);
    }

    public PanelCloseView getActionBarViewHolder() {
        PanelCloseView holder = (PanelCloseView) ServiceLocator4.locate(35, activity);
        // Falls back to a new PanelCloseView when the locator returns null.
        return holder == null ? new PanelCloseView(activity) : holder;
    }

    @Override
    public void confirm() { }
}
