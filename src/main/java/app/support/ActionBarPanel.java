/*
 * Builds a full-screen popup panel from inflated content, attaches an action-bar view holder to it
 * and closes on the back key. BasePopupPanel's constructor calls getContainer, so the holder is
 * created and attached during construction. This is why setTitle works as soon as the constructor
 * returns.
 */
package app.support;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public abstract class ActionBarPanel<T> extends BasePopupPanel<T> {
    private ActionBarViewHolder viewHolder;

    public ActionBarPanel(Context mContext) {
        super(mContext);
    }

    @Override
    public View getContainer() {
        // inflate comes from PanelContract; mContext is already set here because the base
        // constructor assigns it before calling getContainer.
        View view = inflate();
        addActionBar(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Returns false even after dismissing, so the back key event is not marked as consumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void confirm() {

    }

    @Override
    public void show(T data) {
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        super.show(data);
    }

    public void addActionBar(View v) {
        // The field has no initializer, so the holder assigned here during the base constructor is
        // kept after this class's own construction runs.
        viewHolder = getActionBarViewHolder();
        viewHolder.setPanel(this);
        viewHolder.attachTo(v.findViewById(R.id.trade_order_panel_container));
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setTitle(title);
    }

    public ActionBarViewHolder getActionBarViewHolder() {
        // An injected provider may supply the holder for view type 1; with no provider, or a null
        // result from it, the default ActionBarViewHolder is used.
        ActionBarViewHolder holder = (ActionBarViewHolder) ViewHolderFactory.obtainViewHolder(1, mContext);

        if (holder == null) {
            holder = new ActionBarViewHolder(mContext);
        }

        return holder;
    }
}
